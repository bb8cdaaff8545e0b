/*
 * Turns a list of strings into rows whose root view is the TextView itself, and reuses a recycled
 * row when the ListView passes one back.
 */
package com.galvinex.club.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvinex.club.R;

import java.util.ArrayList;

/**
 * 下拉菜单的每一项
 */
public class CategoryListAdapter extends BaseAdapter {
	private Context ctx;
	private ArrayList<String> list;

	public CategoryListAdapter(Context ctx, ArrayList<String> list) {
		this.ctx = ctx;
		// The list is kept by reference, so changes to the caller's list appear after
		// notifyDataSetChanged.
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int i) {
		return list.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = View.inflate(ctx, R.layout.category_item, null);
		}
		((TextView) view).setText(list.get(position));
		return view;
	}
}
