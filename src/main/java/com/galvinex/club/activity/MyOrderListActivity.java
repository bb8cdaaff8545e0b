/*
 * Lists the signed-in user's orders for one of three condition labels, "已付款", "未付款" and "退款中".
 * Each onResume runs initView, which either sends the user to login and finishes or binds the
 * views, tabs and pull-to-refresh list; preQueryProc then re-queries the current condition.
 * queryData posts the user ID and condition to /Order/QueryOrderViewList, and its response refills
 * the shared list and attaches a new adapter. FinishRefresh ends each pull after a short wait and
 * raises count, which the adapter receives through setViewList. Tapping a row opens
 * OrderDetailsActivity with that order's ID.
 */
package com.galvinex.club.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galvinex.club.R;
import com.galvinex.club.adapter.OrderListAdapter;
import com.galvinex.club.json.OrderViewParser;
import com.galvinex.club.model.OrderView;
import com.galvinex.club.model.UserInfo;
import com.galvinex.club.utils.Const;
import com.galvinex.club.utils.ObjectCollection;
import com.galvinex.club.utils.VolleyPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * 订单列表
 */
public class MyOrderListActivity extends BaseActivity {

	private LinearLayout back;
	private TextView paid, unPaid, refund;
	/**
	 * Every OrderListAdapter here is built on this one list object, so clearing or refilling it
	 * changes what any attached adapter shows.
	 */
	private List<OrderView> list = new ArrayList<OrderView>();
	private OrderListAdapter orderListAdapter = null;
	private PullToRefreshListView orderListView;
	private String TAG = this.getClass().getSimpleName();
	UserInfo userItem;
	/**
	 * Starts at Const.initial and grows by Const.step on each finished pull. It is never reset, so
	 * a later tab query passes the grown value to setViewList.
	 */
	int count = Const.initial;
	/**
	 * Last condition passed to queryData, or "已付款" set by initView before the first query. It
	 * stays null when initView sent the user to login, so preQueryProc then skips its switch.
	 */
	String value = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_order_list);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// initView runs on every resume, so views and listeners are rebound each time the screen
		// returns.
		initView();
		// This runs after initView and queries the chosen condition again, "已付款" the first time.
		preQueryProc();
	}

	private void preQueryProc() {
		if (value != null) {
			// Mirrors the tab clicks in MyOnClickListener; any other value does nothing.
			switch (value) {
				case "已付款":
					queryData("已付款");
					resetColor();
					paid.setTextColor(0xffff6e83);
					break;
				case "未付款":
					queryData("未付款");
					resetColor();
					unPaid.setTextColor(0xffff6e83);
					break;
				case "退款中":
					queryData("退款中");
					resetColor();
					refund.setTextColor(0xffff6e83);
					break;
			}
		}
	}

	private void initView() {
		// This local shadows the field and only checks that a user is stored; the field itself is
		// loaded in queryData.
		UserInfo userItem = (UserInfo) ObjectCollection.LoadObject(MyOrderListActivity.this, "UserInfo");
		if (userItem == null) {
			Intent intent = new Intent(MyOrderListActivity.this, LoginActivity.class);
			startActivity(intent);
			this.finish();
		} else {
			back = (LinearLayout) findViewById(R.id.back);
			orderListView = (PullToRefreshListView) findViewById(R.id.orderListView);
			orderListView.setMode(PullToRefreshBase.Mode.BOTH);
			orderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					queryData(value);//下拉刷新，重新查询当前条件
					new FinishRefresh().execute();
					// queryData answers asynchronously, so this notifies whichever adapter is
					// attached now, before the new response replaces it.
					orderListAdapter.notifyDataSetChanged();
				}

				/**
				 * 加载更多
				 */
				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					// Pulling up sends no request; only FinishRefresh raises count and hands it to
					// the adapter.
					new FinishRefresh().execute();
				}
			});

			paid = (TextView) findViewById(R.id.paid);
			// Paid is coloured on every bind; preQueryProc then resets all tabs and colours the
			// one matching value.
			paid.setTextColor(0xffff6e83);
			unPaid = (TextView) findViewById(R.id.unPaid);
			refund = (TextView) findViewById(R.id.refund);

			MyOnClickListener myonclick = new MyOnClickListener();
			back.setOnClickListener(myonclick);
			paid.setOnClickListener(myonclick);
			unPaid.setOnClickListener(myonclick);
			refund.setOnClickListener(myonclick);

			// Built with the "查看" label but not attached to the list view here; attached adapters
			// come only from query responses.
			orderListAdapter = new OrderListAdapter(list, MyOrderListActivity.this, "查看");
			orderListView.setOnItemClickListener(new MainListOnItemClickListener());
			if (value == null) {//首次进入显示已付款，之后保留所选的条件
				value = "已付款";
			}
		}
	}

	private class MainListOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(MyOrderListActivity.this, OrderDetailsActivity.class);
			Bundle bund = new Bundle();
			// The pull-to-refresh list puts a header row at position 0, so row p maps to list
			// entry p - 1; tapping position 1 reads list.get(0).
			bund.putSerializable("OrderID", list.get(position - 1).getID());
			intent.putExtra("OrderID", bund);
			startActivity(intent);
		}
	}

	public void queryData(final String condition) {
		// Set before the request because the "Value" parameter reads this field. The response
		// handler picks its label from this query's own condition.
		this.value = condition;
		// The parameter map below reads this field, and Java builds that map as an argument before
		// VolleyPost.Post runs, so the user is loaded first.
		userItem = (UserInfo) ObjectCollection.LoadObject(MyOrderListActivity.this, "UserInfo");
		VolleyPost.Post(getApplicationContext(), "/Order/QueryOrderViewList",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d(TAG, "response -> " + response);
						if (response != null) {
							// The label defaults to "查看"; only "未付款" changes it to "支付", so "退款中"
							// also shows "查看".
							String buttonText = "查看";
							if (condition.equals("未付款")) {
								buttonText = "支付";
							}
							if (condition.equals("已付款")) {
								buttonText = "查看";
							}
							// Cleared only when a response arrives; if the parser then returns
							// null, the list stays empty and no new adapter is attached.
							list.clear();
							orderListAdapter = new OrderListAdapter(list, MyOrderListActivity.this, buttonText);
							List<OrderView> newList = OrderViewParser.getOrderViewList(response);
							if (newList != null) {
								for (OrderView info : newList) {
									list.add(info);
								}
								orderListAdapter.setViewList(count);
								orderListView.setAdapter(orderListAdapter);
								orderListAdapter.notifyDataSetChanged();
							}
						}
					}
				}, null, new HashMap<String, String>() {
					{
						put("Key", userItem.getID());
						put("Value", value);
					}
				});
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int mID = v.getId();
			switch (mID) {
				case R.id.back:
					MyOrderListActivity.this.finish();
					break;
				case R.id.paid:
					queryData("已付款");
					resetColor();
					paid.setTextColor(0xffff6e83);
					break;
				case R.id.unPaid:
					queryData("未付款");
					resetColor();
					unPaid.setTextColor(0xffff6e83);
					break;
				case R.id.refund:
					queryData("退款中");
					resetColor();
					refund.setTextColor(0xffff6e83);
					break;
			}
		}
	}

	private void resetColor() {
		paid.setTextColor(Color.BLACK);
		unPaid.setTextColor(Color.BLACK);
		refund.setTextColor(Color.BLACK);
	}

	// 启动异步刷新页面
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// onPostExecute runs on the UI thread after about one second; an interrupt only
				// ends the wait early.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Every finished pull, up or down, adds one step; after two pulls count is
			// Const.initial + 2 × Const.step.
			count += Const.step;
			orderListAdapter.setViewList(count);
			orderListAdapter.notifyDataSetChanged();
			orderListView.onRefreshComplete();
		}
	}

}
