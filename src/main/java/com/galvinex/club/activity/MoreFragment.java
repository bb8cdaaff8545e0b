/*
 * Inflates the More tab and makes its feedback row open SuggestionActivity. The inflated root is
 * stored in view before initView runs, so initView can look up children before onCreateView
 * returns it.
 */
package com.galvinex.club.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvinex.club.R;

/**
 * 更多
 */
public class MoreFragment extends BaseFragment {
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_more, container, false);
		initView();
		return view;
	}

	private void initView() {
		view.findViewById(R.id.suggestionLayout).setOnClickListener(new MyOnClickListener());
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// One shared listener dispatches by view ID, so a new row needs both a case here and a
			// setOnClickListener call in initView.
			switch (v.getId()) {
			// 意见反馈
			case R.id.suggestionLayout:
				startActivity(new Intent(getActivity(), SuggestionActivity.class));
				break;
			}
		}
	}
}
