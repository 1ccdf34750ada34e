/*
 * Prepares ActivityMockExamOne. MockExamOneIntentBuilder is made from a Context and puts type and
 * sub_type into the Intent; loadExtras copies them into the superclass before super.onCreate.
 * While onCreate runs, viewNotifier is current, so this activity's onViewChanged is registered on
 * it. Each setContentView fires it, and onViewChanged just calls initView.
 */
package com.meldetec.app.ui.exercise;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class ActivityMockExamOne_
        extends ActivityMockExamOne
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that setContentView fires directly, after onCreate has restored the
     * previous current one.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // make this activity's notifier current while the superclass is created, then put the previous one back
        OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initInjection(savedInstanceState);
        // Extras and registration both happen before this call, so content set inside the
        // superclass's onCreate already reaches initView with type and subType loaded.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injector);
    }

    private void initInjection(Bundle savedInstanceState) {
        loadExtras();
        // Comes after loadExtras here. Both only need to precede super.onCreate, but registration
        // must follow replaceNotifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after inflation. Each call reruns initView.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    public static MockExamOneIntentBuilder builder(Context context) {
        // Only a Context builder is offered. Chain the setters, then start.
        return new MockExamOneIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a non-repeated Back press calls onBackPressed, and
        // only while the counter is under 5. super gets the event as well.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadExtras() {
        // With no bundle nothing changes. Each field is replaced only when its key is present.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("type")) {
                type = extras_.getString("type");
            }
            if (extras_.containsKey("sub_type")) {
                subType = extras_.getString("sub_type");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras from the Intent just stored. No views are redrawn.
        loadExtras();
    }

    @Override
    public View findViewById(int id) {
        // Delegation that lets the activity act as the HasViews finder.
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Nothing to bind, so initView runs straight away.
        initView();
    }

    public static class MockExamOneIntentBuilder
            extends ActivityIntentBuilder<MockExamOneIntentBuilder> {

        /**
         * Fragment is imported as android.app.Fragment in this file, so the support type is
         * spelled out here and nativeFragment is the platform type.
         */
        private android.support.v4.app.Fragment supportFragment;
        private Fragment nativeFragment;

        public MockExamOneIntentBuilder(Context context) {
            super(context, ActivityMockExamOne_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Support fragment, then native fragment, then the Context. A Context that is not an
            // Activity is launched with startActivity, so no result is delivered.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (nativeFragment != null) {
                    nativeFragment.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

        public MockExamOneIntentBuilder type(String type) {
            // The key matches the one loadExtras reads, and the builder is returned for chaining.
            return super.extra("type", type);
        }

        public MockExamOneIntentBuilder subType(String subType) {
            return super.extra("sub_type", subType);
        }
    }
}
