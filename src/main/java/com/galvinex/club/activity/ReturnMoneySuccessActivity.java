/*
 * Confirmation page shown after a refund request. The activity is itself the click listener for
 * both back and submit, and any click finishes it, so no view ID check is needed.
 */
package com.galvinex.club.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.galvinex.club.R;

/**
 * 退款申请成功，返回和确定都关闭本页
 */
public class ReturnMoneySuccessActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_return_money_success);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
