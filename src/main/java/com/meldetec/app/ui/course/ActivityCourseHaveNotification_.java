package com.meldetec.app.ui.course;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import builder.ActivityIntentBuilder;
import com.meldetec.app.R;
import compat.BackPressCounter;
import injection.Injector;
import injection.ViewChangeListener;
import injection.ViewFinder;

/**
 * Binds the content text and the close and change buttons to the base screen. It reads no extras.
 */
public final class ActivityCourseHaveNotification_
        extends ActivityCourseHaveNotification implements ViewFinder, ViewChangeListener {

    private final Injector injector = new Injector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The injector is current only while super.onCreate runs, then the previous one comes
        // back.
        Injector previousStatelessInjector = Injector.replaceCurrent(injector);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        Injector.replaceCurrent(previousStatelessInjector);
        // Triggers onViewChanged, so contentText and the handlers are set only after
        // super.onCreate.
        setContentView(R.layout.activity_course_have_notification);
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

    /**
     * Only a Context entry point exists, and it passes no extras.
     */
    public static CourseHaveNotificationIntentBuilder intentBuilder(Context context) {
        return new CourseHaveNotificationIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Under a counter of 5, a first back key-down (repeat count 0) calls onBackPressed. Held
        // repeats do nothing here, and super.onKeyDown is always called.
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
        // Assigned even if tv_content is absent, so it may be null.
        contentText = ((TextView) paramViewFinder.findViewById(R.id.tv_content));
        View localView1 = paramViewFinder.findViewById(R.id.bt_to_close);
        // Handlers are set only for buttons present in the layout.
        if (localView1 != null) {
            localView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramAnonymousView) {
                    ActivityCourseHaveNotification_.this.closeNotification();
                }
            });
        }
        View localView2 = paramViewFinder.findViewById(R.id.bt_to_change);
        if (localView2 != null) {
            localView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramAnonymousView) {
                    ActivityCourseHaveNotification_.this.changeNotification();
                }
            });
        }
        // Last step, after contentText and both handlers are in place.
        afterViews();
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
            // Here appFragment is the platform Fragment and supportFragment the support one. The
            // support fragment is tried first.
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
