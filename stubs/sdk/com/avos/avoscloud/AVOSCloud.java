/*
 * Stand-in for LeanCloud's SDK (an SMS sign-in service that can't be had here). No SMS is sent:
 * requestSMSCode makes a fresh six-digit code for the phone and writes it to the log (tag AVOSCloud),
 * where a run can read it; verifySMSCodeInBackground checks it and calls done on the main thread.
 */
package com.avos.avoscloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class AVOSCloud {
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final SecureRandom random = new SecureRandom();

	public static void initialize(Context context, String appId, String appKey) {
		Log.i("AVOSCloud", "initialized for " + context.getPackageName());
	}

	public static void requestSMSCode(String phone, String appName, String op, int ttlMinutes)
			throws AVException {
		String code = String.format("%06d", random.nextInt(1000000));
		synchronized (codes) {
			codes.put(phone, code);
		}
		Log.i("AVOSCloud", appName + " " + op + ": code " + code + " for " + phone + ", valid "
				+ ttlMinutes + " min");
	}

	public static void verifySMSCodeInBackground(String code, String phone,
			final AVMobilePhoneVerifyCallback callback) {
		boolean right;
		synchronized (codes) {
			right = code.equals(codes.get(phone));
		}
		final AVException e = right ? null : new AVException("invalid sms code");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.done(e);
			}
		});
	}
}
