/*
 * Adds view binding and a launch builder to ActivityCourseHaveNotification. Unlike the course
 * activities that take extras, onCreate here only registers the activity on its own notifier.
 * Setting the layout fires onViewChanged, which binds contentText and sends clicks on both
 * bt_to_close and bt_to_change to the activity's onClick(View). The builder can only be made from
 * a context.
 */
package com.meldetec.app.ui.course;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import com.meldetec.app.R;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class ActivityCourseHaveNotification_
        extends ActivityCourseHaveNotification implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; setContentView notifies it, and onCreate registers this activity on
     * it.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing injector first makes the static register in initInjection attach here. The
        // old notifier is restored after the parent's onCreate.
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
        // The parent sets the layout before notifying, so onViewChanged can find tv_content and
        // both buttons.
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

    public static CourseHaveNotificationIntentBuilder intentBuilder(Context context) {
        return new CourseHaveNotificationIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below platform level 5, a first back press calls onBackPressed directly. The event is
        // then passed to the parent on every level.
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
        // Stays null if the layout has no tv_content. The cast fails if that id is not a TextView.
        contentText = ((TextView) hasViews.findViewById(R.id.tv_content));
        View btToClose = hasViews.findViewById(R.id.bt_to_close);
        if (btToClose != null) {
            btToClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both buttons call the same handler with the clicked view, so onClick has to
                    // tell close and change apart from the view it receives.
                    ActivityCourseHaveNotification_.this.onClick(view);
                }
            });
        }
        View btToChange = hasViews.findViewById(R.id.bt_to_change);
        if (btToChange != null) {
            btToChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCourseHaveNotification_.this.onClick(view);
                }
            });
        }
    }

    public static class CourseHaveNotificationIntentBuilder
            extends ActivityIntentBuilder<CourseHaveNotificationIntentBuilder> {


        private Fragment appFragment;
        private android.support.v4.app.Fragment supportFragment;

        public CourseHaveNotificationIntentBuilder(Context context) {
            super(context, ActivityCourseHaveNotification_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Both fragment fields start null and only the context constructor exists, so in the
            // shown code a launch goes through the context branch.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (appFragment != null) {
                appFragment.startActivityForResult(intent, requestCode);
            } else {
                // A non-Activity context uses startActivity, which drops requestCode and
                // lastOptions.
                if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
            }
        }

    }
}
