package com.meldetec.app.ui.course;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import builder.ActivityIntentBuilder;
import com.meldetec.app.R;
import compat.BackPressCounter;
import injection.Injector;
import injection.ViewChangeListener;
import injection.ViewFinder;

/**
 * Binds the open button to the base screen. It reads no extras.
 */
public final class ActivityCourseNoNotification_
        extends ActivityCourseNoNotification implements ViewFinder, ViewChangeListener {

    private final Injector injector = new Injector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The injector is current only during super.onCreate, then the previous one is restored.
        Injector previousStatelessInjector = Injector.replaceCurrent(injector);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        Injector.replaceCurrent(previousStatelessInjector);
        // Triggers onViewChanged, so the handler is attached after super.onCreate.
        setContentView(R.layout.activity_course_no_notification);
    }

    private void initInjection(Bundle savedInstanceState) {
        Injector.register(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
        return new CourseNoNotificationIntentBuilder(context);
    }

    public static CourseNoNotificationIntentBuilder intentBuilder(Fragment fragment) {
        return new CourseNoNotificationIntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the counter is under 5, a first back key-down (repeat count 0) calls
        // onBackPressed. Key repeats are skipped, and super.onKeyDown handles the event too.
        if (BackPressCounter.get() < 5) {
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
    public void onViewChanged(ViewFinder paramViewFinder) {
        View localView = paramViewFinder.findViewById(R.id.bt_to_open);
        // If the layout has no bt_to_open, no handler is set and openNotification is never reached
        // from here.
        if (localView != null) {
            localView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramAnonymousView) {
                    ActivityCourseNoNotification_.this.openNotification();
                }
            });
        }
        // Runs after the handler is attached.
        afterViews();
    }

    public static class CourseNoNotificationIntentBuilder
            extends   ActivityIntentBuilder<CourseNoNotificationIntentBuilder> {


        private android.app.Fragment appFragment;
        private Fragment supportFragment;

        public CourseNoNotificationIntentBuilder(Context context) {
            super(context, ActivityCourseNoNotification_.class);
        }

        /**
         * The fragment must be attached, since its activity is used as the launch context.
         */
        public CourseNoNotificationIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), ActivityCourseNoNotification_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment gets the result itself. Otherwise the builder's context starts
            // the activity.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (appFragment != null) {
                appFragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
