/*
 * Runs an Alipay payment for an order and reports the result to the server. pay builds the order
 * string, calls the blocking PayTask on a pool thread, and then returns to the UI thread for
 * finishPay. finishPay is static and takes a payMethod label, so it does not depend on the Alipay
 * path. An unpaid result goes straight to the failure page. A paid one is posted to the pay-order
 * endpoint, and only the exact success reply closes all tracked pages and opens the success page.
 */
package com.galvinex.club.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.galvinex.club.activity.PayFailureActivity;
import com.galvinex.club.activity.PaySuccessActivity;
import com.galvinex.club.component.ActivityManager;
import com.galvinex.club.model.OrderView;
import com.galvinex.club.net.ThreadPoolUtils;
import com.galvinex.club.utils.VolleyPost;

import java.util.HashMap;

/**
 * 支付宝支付
 */
public class AlipayUtils {
	private Activity activity;

	public AlipayUtils(Activity activity) {
		this.activity = activity;
	}

	public void pay(final OrderView orderView) {
		// Joins the order number, item name and total as key=value pairs separated by ampersands,
		// for example out_trade_no=A1&subject=Room&total_fee=88.
		final String orderInfo = "out_trade_no=" + orderView.getOrderNumber() + "&subject="
				+ orderView.getItemName() + "&total_fee=" + orderView.getTotal();
		// 支付接口会阻塞，放在后台线程
		ThreadPoolUtils.execute(new Runnable() {
			@Override
			public void run() {
				// paid is true only when the returned text contains this marker.
				final boolean paid = new PayTask(activity).pay(orderInfo, true).contains("resultStatus={9000}");
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						finishPay(activity, orderView.getID(), paid, "支付宝支付");
					}
				});
			}
		});
	}

	/**
	 * 第三方支付成功后通知服务器，成功页或失败页
	 */
	public static void finishPay(final Activity activity, final String orderID, boolean paid,
			final String payMethod) {
		if (!paid) {
			showResult(activity, PayFailureActivity.class, orderID);
			return;
		}
		VolleyPost.Post(activity.getApplicationContext(), "/Order/PayOrder", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (response.equals("[支付成功]")) {
					Toast.makeText(activity, "支付成功", Toast.LENGTH_LONG).show();
					// All tracked pages are finished first, so the success page opens with the
					// earlier pages gone.
					ActivityManager.getActivityManager().popAllActivityFromStack();
					showResult(activity, PaySuccessActivity.class, orderID);
				} else {
					showResult(activity, PayFailureActivity.class, orderID);
				}
			}
		}, null, new HashMap<String, String>() {
			{
				// Unlike the other posts, this one sends ID and PayMethod keys instead of a
				// Key/Value pair.
				put("ID", orderID);
				put("PayMethod", payMethod);
			}
		});
	}

	private static void showResult(Activity activity, Class<?> cls, String orderID) {
		Intent intent = new Intent(activity, cls);
		Bundle bund = new Bundle();
		bund.putSerializable("OrderID", orderID);
		intent.putExtra("OrderID", bund);
		activity.startActivity(intent);
	}
}
