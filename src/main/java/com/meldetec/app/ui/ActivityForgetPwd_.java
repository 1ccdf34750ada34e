/*
 * Subclass of ActivityForgetPwd that runs its view setup: onCreate temporarily installs its own
 * OnViewChangedNotifier, registers itself, runs the parent onCreate, restores the previous
 * notifier, then sets the layout. Each setContentView overload notifies the registered listeners,
 * which calls onViewChanged and so init once the views exist. IntentBuilder starts this activity,
 * optionally for a result.
 */
package com.meldetec.app.ui;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityForgetPwd_ extends ActivityForgetPwd implements HasViews, OnViewChangedListener {
	private final OnViewChangedNotifier listenerRegistry = new OnViewChangedNotifier();

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registration must happen while listenerRegistry is the current notifier, so this
		// activity is recorded in its own registry; restoring afterward leaves the outer notifier
		// as it was.
		OnViewChangedNotifier previousValue = OnViewChangedNotifier.replaceNotifier(listenerRegistry);
		registerListener(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousValue);
		// Set after restoring, so the notification from setContentView reaches init with the
		// layout's views already in place.
		setContentView(R.layout.fragment_forget_pwd);
	}

	private void registerListener(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		listenerRegistry.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		listenerRegistry.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		listenerRegistry.notifyViewChanged(this);
	}

	public static ActivityForgetPwd_.IntentBuilder createIntentBuilder(
			Context context) {
		return new ActivityForgetPwd_.IntentBuilder(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is the back key; on SDK levels below 5, a first press with no repeat is
		// routed to onBackPressed, and the default handling still runs afterward.
		if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4) && (event.getRepeatCount() == 0)) {
			onBackPressed();
		}
		return (super.onKeyDown(keyCode, event));
	}

	
	@Override
	public void onViewChanged(HasViews hasViews) {
		init();
	}
	
	public static class IntentBuilder extends
			ActivityIntentBuilder<ActivityForgetPwd_.IntentBuilder> {
		private Fragment fragment;
		private android.support.v4.app.Fragment supportFragment;

		public IntentBuilder(Context context) {
			super(context, ActivityForgetPwd_.class);
		}

		@Override
		public void startForResult(int requestCode) {
			// A support fragment takes precedence, then a platform fragment, so the result returns
			// to whichever started it; with neither, the base builder's startForResult is used.
			if (supportFragment != null) {
				supportFragment.startActivityForResult(intent, requestCode);
			} else if (fragment != null) {
				fragment.startActivityForResult(intent, requestCode);
			} else {
				super.startForResult(requestCode);
			}
		}
	}

}
