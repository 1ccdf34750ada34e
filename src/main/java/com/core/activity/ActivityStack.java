/*
 * Keeps a static stack of live activities. FrameBaseActivity pushes itself in onCreate and removes
 * itself in onDestroy, and MessageDispatcher walks the copy returned by getAll to deliver
 * messages.
 */
package com.core.activity;

import android.app.Activity;

import app.util.LogUtil;

import java.util.ArrayList;
import java.util.Stack;

public class ActivityStack
{
	private static Stack<Activity> activityStack = new Stack<Activity>();

	public static ArrayList<Activity> getAll() {
		// Returns a copy, so callers can iterate over it while activities push or remove
		// themselves.
		ArrayList<Activity> all = new ArrayList<Activity>();
		all.addAll(activityStack);
		LogUtil.logDebug("ActivityMgr—getAll:" + activityStack);
		return all;
	}

	public static void push(Activity activity) {
		activityStack.push(activity);
		LogUtil.logDebug("ActivityMgr-push：" + activityStack);
	}

	public static void remove(Activity activity) {
		activityStack.remove(activity);
		LogUtil.logDebug("ActivityMgr-remove：" + activityStack);
	}
}
