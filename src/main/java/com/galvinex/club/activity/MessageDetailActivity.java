/*
 * Displays a message's title and content. Each arrives as its own Bundle extra, with the string
 * stored inside under the same key as the extra. The back button only closes the page.
 */
package com.galvinex.club.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galvinex.club.R;

/**
 * 消息详情
 */
public class MessageDetailActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_message_detail);
		initView();
	}

	/**
	 * Both extras must be present, because each is read first as a Bundle and then as a String
	 * with no fallback.
	 */
	private void initView() {
		((TextView) findViewById(R.id.title)).setText((String) getIntent()
				.getBundleExtra("title").getSerializable("title"));
		((TextView) findViewById(R.id.content)).setText((String) getIntent()
				.getBundleExtra("content").getSerializable("content"));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
