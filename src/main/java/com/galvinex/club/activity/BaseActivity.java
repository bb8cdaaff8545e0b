/*
 * Keeps the shared ActivityManager stack in step with each subclass's lifetime: a page is pushed
 * once it is created and removed once it is destroyed, so popAllActivityFromStack can later finish
 * every page still open.
 */
package com.galvinex.club.activity;

import android.app.Activity;
import android.os.Bundle;

import com.galvinex.club.component.ActivityManager;

/**
 * 页面创建时放进ActivityManager的栈，销毁时移出
 */
public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getActivityManager().pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager.getActivityManager().popActivity(this);
	}
}
