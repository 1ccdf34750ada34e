/*
 * Adds a launch builder and the notifier setup to ActivityCourseNoNotification, with no extras and
 * no view binding. onCreate registers the activity on its own notifier, but onViewChanged does
 * nothing, so setContentView notifies with no effect. The builder can be made from a context or
 * from a support fragment.
 */
package com.meldetec.app.ui.course;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import com.meldetec.app.R;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class ActivityCourseNoNotification_
        extends ActivityCourseNoNotification implements HasViews, OnViewChangedListener {

    /**
     * Notified by every setContentView overload, even though the listener it reaches does nothing.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes injector current so the registration in initInjection lands on it. The previous
        // notifier is restored once the parent's onCreate returns.
        OnViewChangedNotifier previousStatelessInjector = OnViewChangedNotifier.replaceNotifier(injector);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousStatelessInjector);
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notification follows the parent's setContentView for consistency with the other
        // overloads. Nothing is bound in response.
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }


    public static CourseNoNotificationIntentBuilder intentBuilder(Context context) {
        // The context becomes the intent's source, and startForResult later decides whether a
        // result can be delivered.
        return new CourseNoNotificationIntentBuilder(context);
    }

    public static CourseNoNotificationIntentBuilder intentBuilder(Fragment fragment) {
        // Uses the fragment's activity as context, which is null if the fragment is detached, and
        // keeps the fragment to receive the result.
        return new CourseNoNotificationIntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below platform level 5 is a first back press sent to onBackPressed by hand. The
        // parent always handles the event afterwards.
        if (SdkVersionHelper.getSdkInt() < 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
    }

    public static class CourseNoNotificationIntentBuilder
            extends   ActivityIntentBuilder<CourseNoNotificationIntentBuilder> {


        private android.app.Fragment appFragment;
        private Fragment supportFragment;

        public CourseNoNotificationIntentBuilder(Context context) {
            super(context, ActivityCourseNoNotification_.class);
        }

        public CourseNoNotificationIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), ActivityCourseNoNotification_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Tries the support fragment, then the platform fragment, then the context.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (appFragment != null) {
                appFragment.startActivityForResult(intent, requestCode);
            } else {
                // For a context that is not an Activity, startActivity is used and the request
                // code is lost.
                if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
            }
        }

    }

}
