/*
 * Adds view binding and launch handling to the exam-arrangement detail screen. The node_id extra
 * is copied into nodeId before the base onCreate runs. Each setContentView call binds the
 * container, notice layout and notice text, then calls loadDetail. A static builder puts node_id
 * into the launching intent and starts the screen from whichever fragment or context it holds.
 * setIntent reads node_id again, so a replaced intent updates nodeId.
 */
package com.meldetec.app.ui.examarrange;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetec.app.R;

import org.androidannotations.api.SdkVersionHelper;

import org.androidannotations.api.builder.ActivityIntentBuilder;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 考试安排的详情
 */
public final class ActivityExamArrangeDetial_ extends ActivityExamArrangeDetial
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that collects listeners registered while onCreate runs and is fired
     * from the setContentView overrides.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier so the registration in injectArgs lands in
        // injectionHelper; the previous one is restored once the base onCreate returns.
        OnViewChangedNotifier originalHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        // Runs before super.onCreate so nodeId is set by the time the base onCreate calls
        // setContentView and so triggers loadDetail.
        injectArgs(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(originalHelper);
    }
    private void injectArgs(Bundle savedInstance) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readNodeId();
    }
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Notified after the content is set so the bindings in onViewChanged can find their views.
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
    public static ExamArrangeDetailBuilder intentBuilder(Context context) {
        return new ExamArrangeDetailBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed is not dispatched by the framework below API level 5, so the back key is
        // routed there by hand; the event still goes on to super.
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
        containerLayout = (LinearLayout) finder.findViewById(R.id.ll_container);
        noticeLayout = (LinearLayout) finder.findViewById(R.id.ll_notice);
        noticeText = (TextView) finder.findViewById(R.id.tv_notice);
        // Called only once all three views are bound, and again on every setContentView call.
        loadDetail();
    }

    public static class ExamArrangeDetailBuilder
            extends ActivityIntentBuilder<ExamArrangeDetailBuilder> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment nativeFragment;
        public ExamArrangeDetailBuilder(Context context) {
            super(context, ActivityExamArrangeDetial_.class);
        }
        @Override
        public void startForResult(int requestCode) {
            // A fragment, when set, takes precedence so the result reaches that fragment's
            // onActivityResult.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (nativeFragment != null) {
                nativeFragment.startActivityForResult(intent, requestCode);
            } else {
                // A non-Activity context cannot receive a result, so the screen is started plainly
                // and the request code is dropped.
                if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
            }
        }
        public ExamArrangeDetailBuilder withNodeId(String nodeId) {
            // The key must match the one readNodeId looks up.
            return super.extra("node_id", nodeId);
        }
    }

    private void readNodeId() {

        Bundle args_ = getIntent().getExtras();
        // Missing extras or a missing key leave nodeId as it was.
        if (args_ != null) {
            if (args_.containsKey("node_id")) {
                nodeId = args_.getString("node_id");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Keeps nodeId in step with the new intent; loadDetail is not run again here.
        super.setIntent(newIntent);
        readNodeId();
    }
}
