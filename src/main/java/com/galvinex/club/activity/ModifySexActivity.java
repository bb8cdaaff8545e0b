/*
 * Lets the logged-in user choose a sex with radio buttons and submit it. On submit, the stored
 * UserInfo is loaded for its ID, and the ID and the chosen value are posted to the change-sex
 * endpoint. Only the exact success text closes the page; any other reply shows a failure toast.
 */
package com.galvinex.club.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.Toast;

import com.android.volley.Response;
import com.galvinex.club.R;
import com.galvinex.club.model.UserInfo;
import com.galvinex.club.utils.ObjectCollection;
import com.galvinex.club.utils.VolleyPost;

import java.util.HashMap;

/**
 * 修改性别
 */
public class ModifySexActivity extends BaseActivity {
	private RadioButton male;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_modify_sex);
		initView();
	}

	private void initView() {
		male = (RadioButton) findViewById(R.id.male);
		MyOnClickListener myonclick = new MyOnClickListener();
		findViewById(R.id.back).setOnClickListener(myonclick);
		findViewById(R.id.submit).setOnClickListener(myonclick);
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.submit:
				// Loaded when the button is clicked, so it reflects whatever the most recent login
				// saved.
				final UserInfo userItem = (UserInfo) ObjectCollection.LoadObject(ModifySexActivity.this, "UserInfo");
				VolleyPost.Post(getApplicationContext(), "/User/ModifySex", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (response.equals("修改成功")) {
							Toast.makeText(ModifySexActivity.this, "修改成功", Toast.LENGTH_LONG).show();
							finish();
						} else {
							Toast.makeText(ModifySexActivity.this, "修改失败", Toast.LENGTH_LONG).show();
						}
					}
				}, null, new HashMap<String, String>() {
					{
						put("Key", userItem.getID());
						// Only the male button is read: if it is checked one value is sent, and in
						// every other case, including when neither button is selected, the other
						// value is sent.
						put("Value", male.isChecked() ? "男" : "女");
					}
				});
				break;
			}
		}
	}
}
