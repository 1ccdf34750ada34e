/*
 * Adds view binding, an intent extra and a fragment-based launch builder on top of
 * ActivityCourseList. onCreate registers the activity on its own notifier and copies "intentIndex"
 * into currentIndex, both before the parent's onCreate runs. Each setContentView then fires
 * onViewChanged, which binds the tab strip, the view pager and the refresh layout and calls
 * initTabs. The only entry point is a support fragment, which also receives any result.
 */
package com.meldetec.app.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import com.meldetec.app.R;
import com.meldetec.app.ui.widget.CusRefreshLayout;
import com.meldetec.app.ui.widget.TabPagerSlidingView;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class ActivityCourseList_
        extends ActivityCourseList implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static register targets the current notifier, so injector is installed before
        // initInjection and swapped back after the parent's onCreate.
        OnViewChangedNotifier previousStatelessInjector = OnViewChangedNotifier.replaceNotifier(injector);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousStatelessInjector);
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reading the extra before super.onCreate means currentIndex already holds the requested
        // tab when the parent sets up.
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is set lets the three lookups in onViewChanged succeed. Every
        // further setContentView runs initTabs again.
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
     * There is no context overload, so a plain activity or service cannot use this builder.
     */
    public static CourseListIntentBuilder intentBuilder(Fragment fragment) {
        return new CourseListIntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Manual back handling applies only below level 5 and only for a non-repeated press. Super
        // still gets the event.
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
        tabGroup = ((TabPagerSlidingView) hasViews.findViewById(R.id.tab_group));
        viewPager = ((ViewPager) hasViews.findViewById(R.id.viewpager));
        swipeLayout = ((CusRefreshLayout) hasViews.findViewById(R.id.swipeLayout));
        // initTabs follows the three lookups, any of which may be null if the layout lacks the
        // id.
        initTabs();
    }

    public static class CourseListIntentBuilder
            extends   ActivityIntentBuilder<CourseListIntentBuilder> {


        private android.app.Fragment appFragment;
        private Fragment supportFragment;

        public CourseListIntentBuilder(Fragment fragment) {
            // fragment.getActivity() is null when the fragment is not attached, so the builder
            // should only be made from an attached fragment.
            super(fragment.getActivity(), ActivityCourseList_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The support fragment set in the constructor takes priority, so the result returns to
            // that fragment rather than its activity.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (appFragment != null) {
                appFragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
            }
        }

        public CourseListIntentBuilder withIntentIndex(int intentIndex) {
            // "intentIndex" is the key readExtras checks. For example, withIntentIndex(2) leaves
            // currentIndex at 2 on creation.
            return super.extra("intentIndex", intentIndex);
        }

    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        // Without the key, or with no extras at all, currentIndex keeps its prior value.
        if ((extras != null) && (extras.containsKey("intentIndex"))) {
            currentIndex = extras.getInt("intentIndex");
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent updates currentIndex, but initTabs is not re-run, so the tabs change only
        // if other code uses the new value.
        readExtras();
    }

}
