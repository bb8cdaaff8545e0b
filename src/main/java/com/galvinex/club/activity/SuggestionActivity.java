package com.galvinex.club.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galvinex.club.R;
import com.galvinex.club.app.Club;
import com.galvinex.club.model.UserInfo;
import com.galvinex.club.utils.Const;
import com.galvinex.club.utils.ObjectCollection;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Sends free-text feedback for the logged-in user and closes on success.
 */
public class SuggestionActivity extends BaseActivity {
	private String TAG = getClass().getSimpleName();

	private LinearLayout back;
	private TextView submit;
	private EditText editContent;

	UserInfo userItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_suggestion);
		initView();
	}

	private void initView() {
		// With no saved user the screen hands over to login and finishes, so the views are never
		// bound.
		userItem = (UserInfo) ObjectCollection.LoadObject(
				SuggestionActivity.this, "UserInfo");
		if (userItem == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		} else {
			back = (LinearLayout) findViewById(R.id.back);
			submit = (TextView) findViewById(R.id.submit);
			editContent = (EditText) findViewById(R.id.editContent);

			MyOnClickListener myonclick = new MyOnClickListener();
			back.setOnClickListener(myonclick);
			submit.setOnClickListener(myonclick);
			editContent.setOnClickListener(myonclick);
		}
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int mID = v.getId();
			switch (mID) {
			case R.id.back:
				finish();
				break;
			case R.id.submit:
				String httpurl = Const.ActionUrl + "/Common/AddFeedback";
				RequestQueue requestQueue = Club.getRequestQueue(getApplicationContext());
				StringRequest stringRequest = new StringRequest(Request.Method.POST,
						httpurl, new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								Log.d(TAG, "response -> " + response);
								// Any successful reply counts as accepted. The body is only
								// logged.
								Toast.makeText(SuggestionActivity.this, "感谢您的反馈意见",
										Toast.LENGTH_LONG).show();
								editContent.setText("");
								finish();
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Log.e(TAG, error.getMessage(), error);
								Toast.makeText(SuggestionActivity.this, "反馈失败",
										Toast.LENGTH_LONG).show();
							}
						}) {
					@Override
					protected Map<String, String> getParams() {
						Map<String, String> map = new HashMap<String, String>();
						// Every submission gets a fresh random ID. SupplierID and FeedbackTime are
						// sent empty.
						map.put("ID", UUID.randomUUID().toString());
						map.put("UserID", userItem.getID());
						map.put("SupplierID", "");
						map.put("Content", editContent.getText().toString());
						map.put("FeedbackName", userItem.getUserName());
						map.put("FeedbackTime", "");
						return map;
					}
				};
				// The timeout is 10 seconds with zero retries, so there is one attempt and a
				// timeout goes to the error listener.
				stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
						0,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
				requestQueue.add(stringRequest);
				break;
			}
		}
	}
}
