/*
 * Shows one order's details and offers the action its status allows. onCreate reads the order ID
 * and the optional "Clear" flag from their extra bundles. initView then binds the views and
 * fetches the order from /Order/GetOrderView, and the response handler fills the text views and,
 * unless clear is set, labels and shows btn_opt and submit by status. Clicks go by view ID, and
 * btn_opt then goes by its current label, so the label the response chose picks the action. The
 * refund and cancel-refund actions each confirm in a dialog, post the order ID, and close this
 * screen once the server answers.
 */
package com.galvinex.club.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.galvinex.club.R;
import com.galvinex.club.app.Club;
import com.galvinex.club.json.OrderViewParser;
import com.galvinex.club.model.OrderView;
import com.galvinex.club.utils.Const;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/***
 * 订单详情
 */
public class OrderDetailsActivity extends BaseActivity {

	private TextView orderNumber, clubName, itemName, total, orderTime, payMethod, contactNumber, contactPerson,
			arriveTime, paymentCode, status, submit, btn_opt;

	private LinearLayout back;
	/**
	 * Null until the GET response is parsed; the response handler fills it on the main thread.
	 */
	public OrderView orderItem;
	private RequestQueue mRequestQueue;
	private String orderID;
	private OrderView orderView;
	/**
	 * Set from the "Clear" extra. When true, only the layout's own action (预约佳丽) shows, and back
	 * reopens MainActivity.
	 */
	public boolean clear = false;
	private String TAG = this.getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_details);
		// The ID comes wrapped in a Bundle stored under the same key, which is how
		// MyOrderListActivity sends it.
		Bundle bund = getIntent().getBundleExtra("OrderID");
		orderID = (String) bund.getSerializable("OrderID");

		Bundle clearBund = getIntent().getBundleExtra("Clear");
		if (clearBund != null) {
			// Boolean.TRUE.equals yields false for a missing or non-Boolean entry, so only an
			// explicit true sets clear.
			clear = Boolean.TRUE.equals(clearBund.getSerializable("Clear"));
		}

		initView();
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		total = (TextView) findViewById(R.id.total);
		submit = (TextView) findViewById(R.id.submit);
		btn_opt = (TextView) findViewById(R.id.btn_opt);

		orderNumber = (TextView) findViewById(R.id.orderNumber);
		clubName = (TextView) findViewById(R.id.clubName);
		itemName = (TextView) findViewById(R.id.itemName);
		orderTime = (TextView) findViewById(R.id.orderTime);
		payMethod = (TextView) findViewById(R.id.payMethod);
		contactNumber = (TextView) findViewById(R.id.contactNumber);
		contactPerson = (TextView) findViewById(R.id.contactPerson);
		arriveTime = (TextView) findViewById(R.id.arriveTime);
		paymentCode = (TextView) findViewById(R.id.paymentCode);
		status = (TextView) findViewById(R.id.status);

		MyOnClickListener myonclick = new MyOnClickListener();
		back.setOnClickListener(myonclick);
		submit.setOnClickListener(myonclick);
		btn_opt.setOnClickListener(myonclick);

		// Uses the shared queue from Club; requests added to it run off the main thread and
		// deliver their listeners on it.
		mRequestQueue = Club.getRequestQueue(this);
		String url = Const.ActionUrl + "/Order/GetOrderView?orderID=" + orderID;
		JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.i("", response.toString());
				orderItem = OrderViewParser.getOrderView(response);
				itemName.setText(orderItem.getItemName());
				// Appending "" turns each value into text, so a null value shows as "null";
				// paymentCode alone shows empty text instead.
				total.setText(orderItem.getTotal() + "");
				orderNumber.setText("订单编号：" + orderItem.getOrderNumber());
				clubName.setText(orderItem.getClubName() + "");
				itemName.setText(orderItem.getItemName() + "");
				orderTime.setText(orderItem.getOrderTime() + "");
				payMethod.setText(orderItem.getPayMethod() + "");
				contactNumber.setText(orderItem.getContactNumber() + "");
				contactPerson.setText(orderItem.ContactPerson + "");
				arriveTime.setText(orderItem.getArriveTime() + "");
				paymentCode.setText(orderItem.getPaymentCode() == null ? "" : orderItem.getPaymentCode() + "");
				status.setText(orderItem.getStatus() + "");
				// Hidden first, so submit shows only for "已付款" or "已消费" when clear is false.
				submit.setVisibility(View.GONE);

				// Statuses map to labels: "已付款" and "已消费" give "上传账单" with submit, "未付款" gives
				// "支付", and "退款中" gives "取消退款". Any other status, or clear, leaves btn_opt as the
				// layout set it.
				if (orderItem.getStatus().equals("已付款")) {
					if (!clear) {
						btn_opt.setText("上传账单");
						btn_opt.setVisibility(View.VISIBLE);
						submit.setVisibility(View.VISIBLE);
					}
				}
				if (orderItem.getStatus().equals("已消费")) {
					if (!clear) {
						btn_opt.setText("上传账单");
						btn_opt.setVisibility(View.VISIBLE);
						submit.setVisibility(View.VISIBLE);
					}
				}
				if (orderItem.getStatus().equals("未付款")) {
					if (!clear) {
						btn_opt.setVisibility(View.VISIBLE);
						btn_opt.setText("支付");
					}
				}
				if (orderItem.getStatus().equals("退款中")) {
					if (!clear) {
						btn_opt.setVisibility(View.VISIBLE);
						btn_opt.setText("取消退款");
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// String.valueOf turns a missing message into the text "null".
				Log.i("", String.valueOf(error.getMessage()));
				Toast.makeText(OrderDetailsActivity.this, "加载失败", Toast.LENGTH_LONG).show();
			}
		});
		// The request runs asynchronously, so the views stay as the layout defines them until
		// onResponse runs.
		mRequestQueue.add(jr);
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int mID = v.getId();
			switch (mID) {
				case R.id.back:
					// With clear set, back reopens MainActivity with Clear false, and CLEAR_TOP
					// closes any activities above an existing MainActivity in the task. This
					// screen finishes either way.
					if (clear) {
						Intent intent1 = new Intent();
						Bundle bund = new Bundle();
						bund.putSerializable("Clear", false);
						intent1.putExtra("Clear", bund);
						intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent1.setClass(OrderDetailsActivity.this, MainActivity.class);
						startActivity(intent1);
					}
					OrderDetailsActivity.this.finish();
					break;
				case R.id.submit:
					// submit is shown only for paid or consumed orders, so this confirms a refund;
					// "返回" just closes the dialog.
					new AlertDialog.Builder(OrderDetailsActivity.this).setTitle("确认退款吗？")
							.setMessage("提示：根据您的支付方式的不同，退款会产生0.6%-2%不等的手续费")
							.setIcon(android.R.drawable.ic_dialog_info)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									String httpurl = Const.ActionUrl + "/Order/ReturnMoney";
									// This call passes the application context, while initView
									// passes the activity.
									RequestQueue requestQueue = Club.getRequestQueue(getApplicationContext());
									StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
											new Response.Listener<String>() {
												@Override
												public void onResponse(String response) {
													Log.d(TAG, "response -> " + response);
													// The body must equal "[退款成功]" exactly, brackets
													// included, and any other body shows the failure
													// toast. Either way this screen then finishes, while
													// a network error keeps it open.
													if (response.equals("[退款成功]")) {
														Intent intent = new Intent();
														intent.setClass(OrderDetailsActivity.this,
																ReturnMoneySuccessActivity.class);
														startActivity(intent);
													} else {
														Toast.makeText(OrderDetailsActivity.this, "退款失败",
																Toast.LENGTH_LONG).show();
													}
													OrderDetailsActivity.this.finish();
												}
											}, new Response.ErrorListener() {
										@Override
										public void onErrorResponse(VolleyError error) {
											Log.e(TAG, error.getMessage(), error);
											Toast.makeText(OrderDetailsActivity.this, "退款失败", Toast.LENGTH_LONG)
													.show();
										}
									}) {
										@Override
										protected Map<String, String> getParams() {
											// Volley sends these as form fields in the POST body:
											// Key carries the order ID and Value is empty.
											Map<String, String> map = new HashMap<String, String>() {
												{
													put("Key", orderID);
													put("Value", "");
												}
											};
											return map;
										}
									};
									requestQueue.add(stringRequest);
								}
							}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
					break;
				case R.id.btn_opt:

					// These are separate ifs on the label text, and a label matches at most one of
					// them, so at most one action runs. Each forwards the ID in a Bundle under
					// "OrderID", the form onCreate reads.
					if (btn_opt.getText().equals("上传账单")) {
						Intent intent = new Intent();
						intent.setClass(OrderDetailsActivity.this, UploadBillActivity.class);
						Bundle bund = new Bundle();
						bund.putSerializable("OrderID", orderID);
						intent.putExtra("OrderID", bund);
						startActivity(intent);
					}
					// Nothing in this file sets "预约佳丽", so this branch matches only while the
					// label keeps its layout text.
					if (btn_opt.getText().equals("预约佳丽")) {
						Intent hitGirlIntent = new Intent();
						hitGirlIntent.setClass(OrderDetailsActivity.this, SelectGirlActivity.class);
						Bundle hitGirlBund = new Bundle();
						hitGirlBund.putSerializable("OrderID", orderID);
						hitGirlIntent.putExtra("OrderID", hitGirlBund);
						startActivity(hitGirlIntent);
					}
					if (btn_opt.getText().equals("支付")) {
						Intent intent = new Intent(OrderDetailsActivity.this, PayOrderActivity.class);
						Bundle bund = new Bundle();
						bund.putSerializable("OrderID", orderID);
						intent.putExtra("OrderID", bund);
						startActivity(intent);
					}
					// Same request shape as the refund, sent to /Order/CancelReturnMoney; success
					// is the exact body "[取消退款成功]".
					if (btn_opt.getText().equals("取消退款")) {
						new AlertDialog.Builder(OrderDetailsActivity.this).setTitle("确认取消退款吗？")
								.setMessage("提示：取消退款后可以继续完成交易")
								.setIcon(android.R.drawable.ic_dialog_info)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										String httpurl = Const.ActionUrl + "/Order/CancelReturnMoney";
										RequestQueue requestQueue = Club.getRequestQueue(getApplicationContext());
										StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
												new Response.Listener<String>() {
													@Override
													public void onResponse(String response) {
														Log.d(TAG, "response -> " + response);
														if (response.equals("[取消退款成功]")) {
															Intent intent = new Intent();
															intent.setClass(OrderDetailsActivity.this,
																	CancelReturnMoneySuccessActivity.class);
															startActivity(intent);
														} else {
															Toast.makeText(OrderDetailsActivity.this, "取消退款失败",
																	Toast.LENGTH_LONG).show();
														}
														// As with the refund, the screen closes after any
														// server answer, success or not.
														OrderDetailsActivity.this.finish();
													}
												}, new Response.ErrorListener() {
											@Override
											public void onErrorResponse(VolleyError error) {
												Log.e(TAG, error.getMessage(), error);
												Toast.makeText(OrderDetailsActivity.this, "取消退款失败",
														Toast.LENGTH_LONG).show();
											}
										}) {
											@Override
											protected Map<String, String> getParams() {
												Map<String, String> map = new HashMap<String, String>() {
													{
														put("Key", orderID);
														put("Value", "");
													}
												};
												return map;
											}
										};
										requestQueue.add(stringRequest);
									}
								}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
					}
					break;
			}
		}
	}
}
