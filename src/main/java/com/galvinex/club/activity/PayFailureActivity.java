/*
 * Lets the user leave or retry payment for the order whose ID arrives in the launching Intent.
 * Retry opens PayOrderActivity with that ID, and this screen is not finished, so it stays below
 * the new one.
 */
package com.galvinex.club.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvinex.club.R;

public class PayFailureActivity  extends BaseActivity{
	private LinearLayout back;
	private TextView submit;
	private String orderID;
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pay_failure);
		// Expects a Bundle extra named OrderID with a String under the same key; if the extra is
		// absent, getBundleExtra returns null and this line throws.
		orderID = (String) getIntent().getBundleExtra("OrderID").getSerializable("OrderID");
		initView();
	}
	
	private void initView(){
		back = (LinearLayout)findViewById(R.id.back);
		submit = (TextView)findViewById(R.id.submit);
		
		MyOnClickListener myonclick = new MyOnClickListener();
		back.setOnClickListener(myonclick);
		submit.setOnClickListener(myonclick);
	}
	
	private class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int mID = v.getId();
			switch (mID) {
			case R.id.back:
				PayFailureActivity.this.finish();
				break;
			case R.id.submit:
				Intent intent = new Intent();
		        intent.setClass(PayFailureActivity.this,PayOrderActivity.class);
		        Bundle bund = new Bundle();
				// Wrapped the same way it was received, because PayOrderActivity reads the ID back
				// from a Bundle extra named OrderID.
				bund.putSerializable("OrderID", PayFailureActivity.this.orderID);
				intent.putExtra("OrderID", bund);
				PayFailureActivity.this.startActivity(intent);
				break;
			}
		}
	}

}
