/*
 * Base activity that listens for global layout changes on its content_layout view, or on
 * root_layout when there is no content_layout. It records the status bar height when a view is
 * found. Subclasses must supply onGlobalLayout, and the listener is removed on destroy.
 */
package com.meldetec.app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.meldetec.app.R;

import java.lang.reflect.Field;

public abstract class BaseActivityWithScroll extends AdbstractBaseActivity implements
		ViewTreeObserver.OnGlobalLayoutListener {

	protected ViewGroup contentView;
	
	private int threshold = 100;
	
	private int statusBarHeight;

	@Override
	protected void initLayout() {
		super.initLayout();
		contentView = (ViewGroup) findViewById(R.id.content_layout);
		if(contentView == null){
			contentView = (ViewGroup) findViewById(R.id.root_layout);
		}
		
		if (contentView != null) {
			contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
			// Measured once here, so subclasses can read it inside onGlobalLayout.
			statusBarHeight = getStatusBarHeight(BaseActivityWithScroll.this);
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onDestroy() {
		if (contentView != null) {
			// Below API 16 only removeGlobalOnLayoutListener exists; the newer name is used from
			// 16 on.
			if (Build.VERSION.SDK_INT < 16) {
				contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		}
		super.onDestroy();
	}

	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;

		// 获得状态栏高度
		try {
			// Reads the status_bar_height dimension id by reflection from the platform's internal
			// resource class. Any failure is printed and leaves the result at 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(o).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return statusBarHeight;
	}

}
