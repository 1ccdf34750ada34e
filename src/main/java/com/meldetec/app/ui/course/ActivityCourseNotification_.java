/*
 * Adds view binding and a context-based launch builder to ActivityCourseNotification. onCreate
 * registers the activity on its own notifier and reads no extras. After each setContentView,
 * onViewChanged binds recyclerView and container and then calls initViews. The builder starts the
 * activity from any context.
 */
package com.meldetec.app.ui.course;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import com.meldetec.app.R;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class ActivityCourseNotification_
        extends ActivityCourseNotification implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that the setContentView overloads notify and that onCreate registers
     * this activity on.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static register in initInjection adds to the current notifier, so injector is
        // installed first and the previous one restored after the parent's onCreate.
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
        // Notifying after the parent sets the layout lets onViewChanged find recyclerview and
        // container.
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


    public static CourseNotificationIntentBuilder intentBuilder(Context context) {
        return new CourseNotificationIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below level 5, a non-repeated back press goes to onBackPressed. Every key event still
        // reaches the parent.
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
        // The cast fails with ClassCastException if the recyclerview id names some other view
        // type.
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recyclerview));
        // Either field is null if the layout lacks its id, and initViews still runs.
        container = ((LinearLayout) hasViews.findViewById(R.id.container));
        // Runs after both fields are assigned, and again after each later setContentView.
        initViews();
    }

    public static class CourseNotificationIntentBuilder
            extends ActivityIntentBuilder<CourseNotificationIntentBuilder> {


        private Fragment appFragment;
        private android.support.v4.app.Fragment supportFragment;

        public CourseNotificationIntentBuilder(Context context) {
            super(context, ActivityCourseNotification_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Only the context constructor exists and both fragment fields start null, so in the
            // shown code the context branch is taken.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (appFragment != null) {
                appFragment.startActivityForResult(intent, requestCode);
            } else {
                // An Activity context passes requestCode and lastOptions. Any other context falls
                // back to startActivity, and no result returns.
                if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
            }
        }

    }

}
