/*
 * Collects a user name and password and refuses to send them if either is empty. Otherwise it
 * posts them to the login endpoint as a Key/Value pair. If UserInfoParser turns the reply into a
 * user, that user is saved under "UserInfo" through ObjectCollection and the page closes. If not,
 * an error toast appears and the page stays open.
 */
package com.galvinex.club.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.galvinex.club.R;
import com.galvinex.club.json.UserInfoParser;
import com.galvinex.club.model.UserInfo;
import com.galvinex.club.utils.ObjectCollection;
import com.galvinex.club.utils.VolleyPost;

import java.util.HashMap;

/**
 * 登录，成功后保存用户信息
 */
public class LoginActivity extends BaseActivity {
	private EditText userName, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		initView();
	}

	private void initView() {
		userName = (EditText) findViewById(R.id.userName);
		password = (EditText) findViewById(R.id.password);
		MyOnClickListener myonclick = new MyOnClickListener();
		findViewById(R.id.back).setOnClickListener(myonclick);
		findViewById(R.id.login).setOnClickListener(myonclick);
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.login:
				final String name = userName.getText().toString();
				final String pwd = password.getText().toString();
				// Both fields are compared exactly as typed, without trimming, so a name made only
				// of spaces still gets through.
				if (name.equals("") || pwd.equals("")) {
					Toast.makeText(LoginActivity.this, "请输入用户名和密码", Toast.LENGTH_LONG).show();
					break;
				}
				VolleyPost.Post(getApplicationContext(), "/User/Login", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						UserInfo user = UserInfoParser.getUserInfo(response);
						if (user != null) {
							// SelectCityActivity, ModifySexActivity and TakePhotoActivity load
							// this same key to get the user ID.
							ObjectCollection.SaveObject(LoginActivity.this, "UserInfo", user);
							finish();
						} else {
							Toast.makeText(LoginActivity.this, "用户名或密码错误", Toast.LENGTH_LONG).show();
						}
					}
				}, null, new HashMap<String, String>() {
					{
						// The server receives the name as Key and the password as Value, and the
						// anonymous HashMap subclass captures the two final locals.
						put("Key", name);
						put("Value", pwd);
					}
				});
				break;
			}
		}
	}
}
