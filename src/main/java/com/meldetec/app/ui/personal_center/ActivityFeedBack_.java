/*
 * Hooks the feedback activity's setup into content changes and offers a builder to start it.
 * During onCreate, this activity's notifier is made current so that registering itself attaches to
 * it. The base onCreate then runs and the earlier notifier is restored. Each setContentView
 * overload notifies after the base call, which leads to onViewChanged.
 */
package com.meldetec.app.ui.personal_center;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

import com.meldetec.app.R;

public final class ActivityFeedBack_
    extends ActivityFeedBack
    implements org.androidannotations.api.view.HasViews, OnViewChangedListener
{

    /**
     * A notifier per instance; it keeps the registration from onCreate, so content set at any
     * later point still triggers onViewChanged.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the notifier keeps this activity's notifier from picking up registrations made
        // after onCreate returns.
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    private void injectExtras(Bundle savedInstanceState_) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // The views are in place by the time this notifies, so initViews works on the new content.
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    public static ActivityFeedBack_.IntentBuilder intentBuilder(Context context) {
        return new ActivityFeedBack_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5, a back press calls onBackPressed, and then the base handler still runs.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        // Only delegates to the base method; it fulfils HasViews, which onViewChanged uses for
        // lookups.
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) { 
        // Nothing to bind; initViews still runs once content is set.
        initViews();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ActivityFeedBack_.IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment appFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityFeedBack_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Neither fragment field is set in this builder, so an Activity context starts for
            // result with lastOptions and any other context just starts the activity.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (appFragment!= null) {
                    appFragment.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

    }

}
