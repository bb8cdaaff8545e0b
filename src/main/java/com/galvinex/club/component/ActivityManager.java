/*
 * Holds one process-wide stack of open activities. BaseActivity pushes and removes entries, and
 * popAllActivityFromStack finishes them newest first until the stack is empty.
 */
package com.galvinex.club.component;

import android.app.Activity;

import java.util.Stack;

/**
 * BaseActivity创建时入栈、销毁时出栈，支付成功后一次关闭栈里的页面
 */
public class ActivityManager {
	private static ActivityManager instance = new ActivityManager();
	private Stack<Activity> activityStack = new Stack<Activity>();

	public static ActivityManager getActivityManager() {
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.push(activity);
	}

	public void popActivity(Activity activity) {
		// Uses remove rather than pop, because pages can be destroyed in any order.
		activityStack.remove(activity);
	}

	public void popAllActivityFromStack() {
		while (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
	}
}
