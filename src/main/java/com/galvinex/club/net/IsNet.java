/*
 * Reports whether the device currently has a connected network, using the system
 * ConnectivityManager.
 */
package com.galvinex.club.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class IsNet {
	private Context ctx;

	public IsNet(Context ctx) {
		this.ctx = ctx;
	}

	// 是否有已连接的网络
	public boolean IsConnect() {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, which counts as not
		// connected.
		return info != null && info.isConnected();
	}
}
