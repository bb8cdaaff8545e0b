/*
 * Screen shown without a title bar whose back area and submit button both just finish the activity
 * through one shared click listener, so either tap returns the user to the previous screen in the
 * back stack.
 */
package com.galvinex.club.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvinex.club.R;

public class CancelReturnMoneySuccessActivity extends BaseActivity{
	private LinearLayout back;
	private TextView submit;
	private String orderID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because Android rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cancel_return_money_success);
		initView();
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		submit = (TextView) findViewById(R.id.submit);
		MyOnClickListener myonclick = new MyOnClickListener();
		back.setOnClickListener(myonclick);
		submit.setOnClickListener(myonclick);
	}

	/**
	 * One listener instance serves both views and dispatches on the clicked view's ID.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int mID = v.getId();
			switch (mID) {
				case R.id.back:
					CancelReturnMoneySuccessActivity.this.finish();
					break;
				case R.id.submit:
					CancelReturnMoneySuccessActivity.this.finish();
					break;
			}
		}
	}
}
