/*
 * Lets the signed-in user change their nickname. Submit posts the stored user ID and the typed
 * text to the server through the shared Volley queue. An exact success reply closes the screen;
 * any other reply shows a failure toast.
 */
package com.galvinex.club.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galvinex.club.R;
import com.galvinex.club.app.Club;
import com.galvinex.club.model.Atom;
import com.galvinex.club.model.UserInfo;
import com.galvinex.club.utils.Const;
import com.galvinex.club.utils.ObjectCollection;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改昵称
 */
public class ModifyNicknameActivity extends BaseActivity {
	private LinearLayout back;
	private TextView submit;
	private TextView nickName;
	private String TAG = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 以无标题的模式运行
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_modify_nickname);
		initView();
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		nickName = (TextView)findViewById(R.id.nickName);
		submit = (TextView)findViewById(R.id.submit);
		MyOnClickListener myonclick = new MyOnClickListener();
		back.setOnClickListener(myonclick);
		submit.setOnClickListener(myonclick);
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// 获取要跳转到的页面的ID
			int mID = v.getId();
			switch (mID) {
			// 返回按键
			case R.id.back:
				finish();
				break;
			// 提交
			case R.id.submit:
				// The path is appended to `Const.ActionUrl`, the base URL shared by the other
				// screens.
				String httpurl = Const.ActionUrl + "/User/ModifyNickName";
				// RequestQueue对象
				RequestQueue requestQueue = Club.getRequestQueue(getApplicationContext());
				// 利用StringRequest对象请求URL,第一个参数是Method类型
				StringRequest stringRequest = new StringRequest(Request.Method.POST,
						httpurl, new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								Log.d(TAG, "response -> " + response);
								// Success needs an exact match with the server text "修改成功"; any
								// other reply counts as a failure.
								if(response.equals("修改成功")){
									Toast.makeText(ModifyNicknameActivity.this, "修改成功",Toast.LENGTH_LONG)
									.show();
									finish();
								} else{
									Toast.makeText(ModifyNicknameActivity.this, "修改失败",Toast.LENGTH_LONG)
									.show();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// Network errors are only logged; the user sees no toast and the
								// screen stays open.
								Log.e(TAG, error.getMessage(), error);
							}
						}) {
					@Override
					protected Map<String, String> getParams() {
						// Volley calls `getParams` when it builds the request body, so the
						// nickname is read at send time. `Key` carries the user ID and `Value` the
						// new name.
						Atom atom = new Atom();
						UserInfo userItem = (UserInfo) ObjectCollection.LoadObject(ModifyNicknameActivity.this, "UserInfo");
						atom.setKey(userItem.getID());
						atom.setValue(nickName.getText().toString());
						Map<String, String> map = new HashMap<String, String>();
						map.put("Key", atom.getKey());
						map.put("Value", atom.getValue());
						return map;
					}
				};
				// Queued asynchronously; `onClick` returns at once and the reply arrives later in
				// the listeners.
				requestQueue.add(stringRequest);
				break;
			default:
				break;
			}
		}
	}
}
