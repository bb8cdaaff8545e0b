/*
 * Shows a drop-down list under a given bar for one of four fixed option sets, chosen by a key
 * string. Each call of showPopupWindow inflates a fresh layout, copies the chosen strings into a
 * CategoryListAdapter, and opens a focusable PopupWindow anchored below the view. Picking any row
 * only closes that popup.
 */
package com.galvinex.club.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvinex.club.R;
import com.galvinex.club.adapter.CategoryListAdapter;

import java.util.ArrayList;

public class MenuList {
	private LinearLayout linLayout;
	private FrameLayout flChild;
	private LinearLayout public_menu;
	private LinearLayout layout;
	private ListView rootList,childList;
	private PopupWindow mPopWin;
	/**
	 * Option sets picked by the keys "region", "distance", "sort" and "filter" in showPopupWindow.
	 */
	private String[] region = new String[] { "全部区域", "鼓楼" };
	private String[] distance = new String[] { "1公里", "3公里", "5公里" };
	private String[] sort = new String[] { "价格", "距离" };
	private String[] filter = new String[] { "促销活动" };
	private ArrayList<String> itemList;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	Context ctx;
	public  MenuList(Context ctx){
		this.ctx = ctx;
		
	}
	/**
	 * widthPopWin is the popup width in pixels; if str is not one of the four keys, no rows are
	 * shown and the popup height is zero.
	 */
	public void showPopupWindow(LinearLayout view,int widthPopWin,String str){
		itemList = new ArrayList<String>();

		LayoutInflater layoutInflater = LayoutInflater.from(ctx);
		layout = (LinearLayout) layoutInflater.inflate(
				R.layout.popup_category, null);

		rootList = (ListView) layout.findViewById(R.id.rootcategory);
		// 用数组保存数据

		String[] mVals = new String[]{};
		// A switch on a String compares with equals, so a null str throws NullPointerException
		// here.
		switch(str){
		case "filter":mVals = filter;break;
		case "region":mVals = region;break;
		case "sort":mVals = sort;break;
		case "distance":mVals = distance;break;		
		}		
		for (int i = 0; i < mVals.length; i++) {
			itemList.add(mVals[i]);
		}

		CategoryListAdapter cla = new CategoryListAdapter(ctx, itemList);
		rootList.setAdapter(cla);

		// 每一项高度按125像素计算
		mPopWin = new PopupWindow(layout, widthPopWin,
				mVals.length * 125, true);
		// showAsDropDown(View anchor)：相对某个控件的位置，无偏移；
		// showAsDropDown(View anchor, int xoff, int yoff)：相对某个控件的位置，有偏移；需要注意的是，如果空间不够，会自动移动到半屏以上
		// showAtLocation(View parent, int gravity, int x, int y):
		//相对于父控件的位置（例如正中央Gravity.CENTER，下方Gravity.BOTTOM等），可以设置偏移量
		mPopWin.setBackgroundDrawable(new BitmapDrawable());
		// Height comes from the row count: the "distance" set has three rows, giving 3 * 125 = 375
		// px. The popup opens flush below view with no offset.
		mPopWin.showAsDropDown(view, 0, 0);
		mPopWin.update();
		// The listener is attached after showing and ignores the position, so the chosen text is
		// not passed on anywhere; a tap just dismisses the popup held in mPopWin.
		rootList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 // Choosing an item closes the popup.
				 mPopWin.dismiss();

			}
		});
	}
}
