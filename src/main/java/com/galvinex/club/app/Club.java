package com.galvinex.club.app;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.avos.avoscloud.AVOSCloud;

public class Club extends Application {
	private RequestQueue requestQueue;

	/**
	 * Runs before any activity is created, so AVOSCloud and the request queue are set up ahead of
	 * every screen.
	 */
	public void onCreate(){
		AVOSCloud.initialize(this,
				"YOUR_APP_ID",
				"YOUR_APP_KEY");
		requestQueue = Volley.newRequestQueue(this);
	}

	/**
	 * 整个应用共用的请求队列，免得每次请求都新开一组线程
	 */
	public static RequestQueue getRequestQueue(Context ctx) {
		return ((Club) ctx.getApplicationContext()).requestQueue;
	}
}
