/*
 * Static helpers that make the status or navigation bar translucent and pad a view by the system
 * bar insets; each does nothing below API 19.
 */
package com.core.systembar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class SystemBarConfig {

	public static boolean isSupport(){
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	/**
	 * 显示系统状态栏
	 */
	public static void showSystemStatusBar(Activity activity, int colorRes) {
		if(!isSupport())return;

		// The status bar must be translucent before the tint manager can draw the color resource
		// behind it.
		activity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		SystemBarTintManager tintManager = new SystemBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(colorRes);
	}

	/**
	 * 显示系统导航栏
	 */
	public static void showSystemNavBar(Activity activity, int colorRes) {
		if(!isSupport())return;

		activity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	}

	public static void setInsets(Activity activity, View setting_base) {

		// Same API 19 check as isSupport, written as a number.
		if (Build.VERSION.SDK_INT < 19)
			return;

		SystemBarTintManager tintManager = new SystemBarTintManager(activity);

		SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
		// Left padding is always zero, while the top, right and bottom padding come from the bar
		// config, so the content clears the system bars.
		setting_base.setPadding(0, config.getPixelInsetTop(false),
				config.getPixelInsetRight(), config.getPixelInsetBottom());
	}
}
