/*
 * Inflates the My tab and sends its two rows, personal info and order list, to their activities
 * through one listener that switches on view ID. The root is stored in view before initView runs,
 * because all lookups go through it.
 */
package com.galvinex.club.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvinex.club.R;

/**
 * 我的
 */
public class MyFragment extends BaseFragment {
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_my, container, false);
		initView();
		return view;
	}

	private void initView() {
		MyOnClickListener myclicklistener = new MyOnClickListener();
		view.findViewById(R.id.personalInfo).setOnClickListener(myclicklistener);
		view.findViewById(R.id.myOrderList).setOnClickListener(myclicklistener);
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// An ID without a case is ignored, so a view that is given this listener but has no
			// matching case does nothing when tapped.
			switch (v.getId()) {
			// 个人信息
			case R.id.personalInfo:
				startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
				break;
			// 我的订单
			case R.id.myOrderList:
				startActivity(new Intent(getActivity(), MyOrderListActivity.class));
				break;
			}
		}
	}
}
