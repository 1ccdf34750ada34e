/*
 * Sets up ActivityFreeStudy before it runs, calling init() once the layout is in place. onCreate
 * installs this instance's notifier and registers the activity as a listener. It then runs
 * super.onCreate, restores the previous notifier and sets fragment_free_study as the layout. Each
 * setContentView override notifies onViewChangedNotifier_, which leads to onViewChanged and
 * init(). No intent extras are read. The static builder creates an intent that targets this class.
 */
package com.meldetec.app.ui.mine;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;

import builder.AbstractIntentBuilder;
import sdk.SdkVersionHelper;
import viewevents.HasViews;
import viewevents.OnViewChangedListener;
import viewevents.OnViewChangedNotifier;

public final class ActivityFreeStudy_
        extends ActivityFreeStudy
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier that was installed before is kept and restored after super.onCreate. init_
        // registers the listener while this instance's notifier is installed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // ActivityFreeStudy.onCreate sets showTitleBar to false before calling its own superclass,
        // and that happens inside this call.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last is what starts init(), which needs the views from this layout.
        setContentView(R.layout.fragment_free_study);
    }


    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification follows super.setContentView so the form's views exist when initViews
        // looks them up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ActivityFreeStudy_.FreeStudyIntentBuilder builder(Context context) {
        return new ActivityFreeStudy_.FreeStudyIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a first back press on SDK levels below 5 is sent to onBackPressed. super.onKeyDown
        // still receives the event.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs the form's setup: it reads the city preferences, binds the views and sizes the
        // banner.
        init();
    }


    public static class FreeStudyIntentBuilder
            extends AbstractIntentBuilder
            <FreeStudyIntentBuilder> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public FreeStudyIntentBuilder(Context context) {
            super(context, ActivityFreeStudy_.class);
        }


        @Override
        public void startForResult(int requestCode) {
            // The support fragment is tried first, then the platform fragment, then the
            // superclass's own start.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }
    }
}
