package com.galvinex.club.app;

import android.app.Application;

import com.avos.avoscloud.AVOSCloud;

public class Club extends Application {

	/**
	 * Runs before any activity is created, so AVOSCloud is initialized ahead of every screen.
	 */
	public void onCreate(){
		AVOSCloud.initialize(this,
				"YOUR_APP_ID",
				"YOUR_APP_KEY");
	}
}
