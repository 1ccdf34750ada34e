/*
 * Sets the fragment_change_condition layout and runs initViews through the view-change notifier,
 * and offers a builder for starting the screen. onCreate makes this instance's notifier current,
 * registers the activity as its listener, runs the base onCreate and restores the previous
 * notifier; the setContentView call that follows fires the notifier and so reaches onViewChanged.
 */
package com.meldetec.app.ui.personal_center;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

/**
 * Concrete subclass of ActivityChangeCondition that sets its layout and runs initViews. No views are
 * bound in this subclass.
 */
public final class ActivityChangeCondition_
    extends ActivityChangeCondition
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; each setContentView overload calls notifyViewChanged on it.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration attaches to the current notifier, so this one is swapped in before
        // injectExtras and swapped back after the base onCreate.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Because the layout is set after the base onCreate, initViews always runs after that
        // onCreate has finished.
        setContentView(com.meldetec.app.R.layout.fragment_change_condition);
    }

    private void injectExtras(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static ActivityChangeCondition_.IntentBuilder intentBuilder(Context context) {
        return new ActivityChangeCondition_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For SDK versions below 5 a first back press calls onBackPressed; the base handler still
        // sees every key.
        if ((SdkVersionHelper.getSdkInt() <5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews holder) {
        // Only initViews runs, since this subclass binds no fields.
        this.initViews();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ActivityChangeCondition_.IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment appFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityChangeCondition_.class);
        }

        /**
         * Uses a fragment if one is set, else the context; only an Activity context passes the
         * request code and stored options.
         */
        @Override
        public void startForResult(int requestCode) {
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
