package com.meldetec.app.ui.personal_center;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import builder.ActivityIntentBuilder;
import compat.BackPressCounter;
import viewchange.ExtrasInjectable;
import viewchange.Injector;
import viewchange.ViewFinder;

import com.meldetec.app.R;

public final class ActivityFeedBack_
    extends ActivityFeedBack
    implements viewchange.ViewFinder, ExtrasInjectable
{

    private final Injector injector = new Injector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration happens while this instance's injector is current; the previous injector is
        // restored before the layout is set.
        Injector previousInjector = Injector.replace(injector);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        Injector.replace(previousInjector);
        setContentView(R.layout.activity_feedback);
    }

    private void injectExtras(Bundle savedInstanceState_) {
        Injector.register(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every overload notifies the injector after the content changes, with this activity as
        // the view finder.
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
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
        // Before API level 5 onBackPressed isn't called by the platform, so the first,
        // non-repeated back press is routed there.
        if ((BackPressCounter.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void bindViews(ViewFinder finder) { 
        // Nothing to bind; afterViews still runs once content is set.
        afterViews();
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
            // A set fragment receives the result in its onActivityResult; otherwise the builder
            // starts the activity itself.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (appFragment!= null) {
                    appFragment.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

    }

}
