/*
 * Shows the signed-in user's mailbox, with a message count in the header and a pull list of
 * messages. Without a stored `UserInfo` it sends the user to login and closes. Otherwise
 * `queryMessage` and `queryStatistics` post the user ID with Volley and fill the list and the
 * count from the responses. Pull-to-refresh and load-more both wait 2000 ms, then re-run
 * `queryMessage` and stop the list indicators. Tapping a row opens its title and content in a
 * detail screen.
 */
package com.galvinex.club.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.galvinex.club.R;
import com.galvinex.club.adapter.MessageAdapter;
import com.galvinex.club.component.XListView;
import com.galvinex.club.json.MessageParser;
import com.galvinex.club.model.Message;
import com.galvinex.club.model.UserInfo;
import com.galvinex.club.utils.Const;
import com.galvinex.club.utils.ObjectCollection;
import com.galvinex.club.utils.VolleyPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageActivity extends BaseActivity implements XListView.IXListViewListener {
	private LinearLayout back;
	private TextView messageCount;
	private XListView messageListView;
	private List<Message> list = new ArrayList<Message>();
	private MessageAdapter messageAdapter = null;
	private Handler mHandler;
	private String TAG = getClass().getSimpleName();
	String statisticsValue = "";
	String value = null;
	/**
	 * Raised by `Const.step` on each load-more; no request in this class sends it.
	 */
	int count = Const.initial;
	UserInfo userItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 以无标题的模式运行
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_message_list);
		initView();
	}

	private void initView() {
		// 先查看用户是否已经登陆
		userItem = (UserInfo) ObjectCollection.LoadObject(
				MessageActivity.this, "UserInfo");
		// Not signed in: the rest of the setup is skipped, so the views and the adapter stay
		// unset.
		if (userItem == null) {
			Intent intent = new Intent(MessageActivity.this,
					LoginActivity.class);
			startActivity(intent);
			finish();
		} else {
			back = (LinearLayout) findViewById(R.id.back);
			messageListView = (XListView) findViewById(R.id.messageListView);
			messageCount = (TextView) findViewById(R.id.messageCount);
			MyOnClickListener myclicklistener = new MyOnClickListener();
			messageAdapter = new MessageAdapter(list, MessageActivity.this);
			messageListView.setPullLoadEnable(true);
			messageListView.setXListViewListener(this);
			mHandler = new Handler();
			messageListView.setDividerHeight(0);
			count = Const.initial;
			messageListView.setOnItemClickListener(new MainListOnItemClickListener());
			// The request is asynchronous; the adapter attached below is replaced when the
			// response arrives.
			queryMessage();
			back.setOnClickListener(myclicklistener);
			queryStatistics();
			messageListView.setAdapter(messageAdapter);
		}
	}
	
	
	/**
	 * 返回自己的消息数量
	 */
	public void queryStatistics() {
		// Reloads the user each time, so the ID sent matches what is stored now.
		userItem = (UserInfo) ObjectCollection.LoadObject(
				MessageActivity.this, "UserInfo");
		VolleyPost.Post(getApplicationContext(), "/Common/QueryMessageCount",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d(TAG, "response -> " + response);
						if (response != null) {
							// The raw response text is shown as the count, with no parsing.
							messageCount.setText(response);
						}
					}
				}, null, new HashMap<String, String>() {
					{
						// The user ID is sent under `Key`, with the fixed `Value` "User".
						put("Key", userItem.getID());
						put("Value", "User");
					}
				});
	}
	

	/**
	 * 查询信箱
	 */
	public void queryMessage() {
		userItem = (UserInfo) ObjectCollection.LoadObject(
				MessageActivity.this, "UserInfo");
		VolleyPost.Post(getApplicationContext(), "/Common/FetchMessage",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d(TAG, "response -> " + response);
						if (response != null) {
							// The list is cleared and a new adapter attached before parsing. A
							// null parse result therefore leaves the list empty.
							list.clear();
							messageAdapter = new MessageAdapter(list,MessageActivity.this);
							messageListView.setAdapter(messageAdapter);
							messageAdapter.notifyDataSetChanged();
							List<Message> newList;
							newList = MessageParser
									.getMessageList(response);
							if (newList != null) {
								for (Message item : newList) {
									list.add(item);
								}
								messageAdapter.notifyDataSetChanged();
								return;
							}
						}
					}
				}, null, new HashMap<String, String>() {
					{
						put("Key", userItem.getID());
						put("Value", "User");
					}
				});
	}

	private void onLoad() {
		// Called right after the asynchronous `queryMessage`, so the indicators stop before the
		// response arrives.
		messageListView.stopRefresh();
		messageListView.stopLoadMore();
		messageListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Posted on a handler made in `initView`, so the delayed work runs on the UI thread.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				queryMessage();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Only `count` sets load-more apart from refresh; the query sent is the same.
				count += Const.step;
				queryMessage();
				onLoad();
			}
		}, 2000);
	}

	/**
	 * 消息列表项的点击事件
	 */
	private class MainListOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(MessageActivity.this,
					MessageDetailActivity.class);
			Bundle bund = new Bundle();
			// Rows are offset by one: position 1 reads `list.get(0)`. Title and content travel
			// inside Bundle extras, not as plain strings.
			bund.putSerializable("title", list.get(position - 1).getTitle());
			intent.putExtra("title", bund);
			bund.putSerializable("content", list.get(position - 1).getContent());
			intent.putExtra("content", bund);
			startActivity(intent);
		}
	}

	/**
	 * 消息页面的点击事件
	 */
	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// 获取要跳转到的页面的ID
			int mID = v.getId();
			switch (mID) {
			// 返回按钮
			case R.id.back:
				// When this activity is the task root, the back button does nothing.
				if (!isTaskRoot()) {
					finish();
				}
				break;
			}
		}
	}
}
