/*
 * Performs one GET with 10-second connect and read timeouts and reports the result to a Handler. A
 * 200 response sends what=200 with the body as a UTF-8 string in obj; a 404 sends what=404. Any
 * other status, or any exception, sends what=100.
 */
package com.galvinex.club.thread;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET一个地址，把结果发给Handler：200带内容，404找不到地址，100其他失败
 */
public class HttpGetThread implements Runnable {
	private Handler hand;
	private String url;

	public HttpGetThread(Handler hand, String url) {
		this.hand = hand;
		this.url = url;
	}

	@Override
	public void run() {
		// Starting at 100 makes every status not matched below, such as 500, report as failure.
		Message msg = hand.obtainMessage(100);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			int code = conn.getResponseCode();
			if (code == 200) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try (InputStream in = conn.getInputStream()) {
					byte[] buf = new byte[4096];
					// read returns -1 at end of stream. It never returns 0 here, because the
					// buffer is non-empty.
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
				}
				msg.what = 200;
				msg.obj = out.toString("UTF-8");
			} else if (code == 404) {
				msg.what = 404;
			}
			// When an exception is thrown, this disconnect is skipped.
			conn.disconnect();
		} catch (Exception e) {
			msg.what = 100;
		}
		// Delivery happens on the Handler's own thread, not on the thread running this task.
		hand.sendMessage(msg);
	}
}
