/*
 * Stand-in for WeChat Pay's SDK (an outside billing service that can't be had here): only the call
 * WxPay makes. It charges nothing and answers every payment unpaid (errCode -2, cancelled) on the
 * main thread, unless a test's own call to setPaid says otherwise.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class WXAPI {
	private static boolean paid = false;

	public interface PayCallback {
		// errCode 0: paid; otherwise not paid
		void onResp(int errCode);
	}

	public WXAPI(Context context, String appId) {
	}

	// For tests only: the app never calls it.
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void pay(String orderNumber, final PayCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResp(paid ? 0 : -2);
			}
		});
	}
}
