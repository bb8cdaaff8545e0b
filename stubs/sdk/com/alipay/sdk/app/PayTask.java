/*
 * Stand-in for Alipay's payment SDK (an outside billing service that can't be had here): only the
 * call AlipayUtils makes. It charges nothing and answers every payment unpaid (resultStatus 6001)
 * unless a test's own call to setPaid says otherwise.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static boolean paid = false;

	public PayTask(Activity activity) {
	}

	// For tests only: the app never calls it.
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	// Blocks like the real SDK, so it is called off the main thread.
	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={" + (paid ? "9000" : "6001") + "};result={" + orderInfo + "}";
	}
}
