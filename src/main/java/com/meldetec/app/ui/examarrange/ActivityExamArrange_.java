/*
 * Adds view binding and launch handling to the exam-arrangement list screen. On each
 * setContentView call, the recycler view and swipe-refresh layout are looked up and initView is
 * run. onCreate temporarily installs this instance's notifier so its own listener registration is
 * captured, then restores the previous one. The nested builder starts the screen for a result from
 * a fragment or Activity, or plainly from any other context.
 */
package com.meldetec.app.ui.examarrange;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;

import org.androidannotations.api.SdkVersionHelper;

import org.androidannotations.api.builder.ActivityIntentBuilder;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 考试安排
 */
public final class ActivityExamArrange_ extends ActivityExamArrange
        implements HasViews, OnViewChangedListener {
    /**
     * Collects the listener registered in injectArgs and is fired from each setContentView
     * override.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier originalHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        injectArgs(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(originalHelper);
    }
    private void injectArgs(Bundle savedInstance) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Fires only after the content is set, so the lookups in onViewChanged succeed.
        injectionHelper.notifyViewChanged(this);
    }
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(this);
    }
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }
    public static ExamArrangeBuilder intentBuilder(Context context) {
        return new ExamArrangeBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the back key is routed to onBackPressed by hand, then still passed on
        // to super.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {

        recyclerView = (RecyclerView) finder.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) finder.findViewById(R.id.swiperefreshlayout);
        // initView runs only after both view fields are assigned, and again on every
        // setContentView call.
        initView();
    }

    public static class ExamArrangeBuilder
            extends ActivityIntentBuilder<ExamArrangeBuilder> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment nativeFragment;
        public ExamArrangeBuilder(Context context) {
            super(context, ActivityExamArrange_.class);
        }
        @Override
        public void startForResult(int requestCode) {
            // A support fragment wins over a native fragment, and either wins over the context, so
            // the result returns to whichever started it.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (nativeFragment != null) {
                nativeFragment.startActivityForResult(intent, requestCode);
            } else {
                // Only an Activity can receive a result; any other context starts the screen
                // without the request code.
                if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
            }
        }
    }
}
