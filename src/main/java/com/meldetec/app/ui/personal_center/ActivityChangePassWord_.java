/*
 * Wraps the password-change activity so that initViews runs once its layout is set, and adds a
 * builder for starting it. onCreate makes this instance's notifier the current one while it
 * registers itself and runs the base onCreate, then puts the earlier notifier back. Each
 * setContentView overload then tells that notifier, which calls onViewChanged on this activity.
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

public final class ActivityChangePassWord_
    extends ActivityChangePassWord
    implements org.androidannotations.api.view.HasViews, OnViewChangedListener
{

    /**
     * Keeps the registration made in onCreate for the life of the activity, so content set later
     * still reaches onViewChanged.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static register call adds to whichever notifier is current at that moment, so
        // injector must be current while the listener is registered.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    private void injectExtras(Bundle savedInstanceState_) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after the base call, so the new views already exist when onViewChanged runs.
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

    public static ActivityChangePassWord_.IntentBuilder intentBuilder(Context context) {
        return new ActivityChangePassWord_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below SDK level 5 does a first, non-repeated back press call onBackPressed here;
        // the key still goes on to the base handler afterwards.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) { 
        initViews();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ActivityChangePassWord_.IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment appFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityChangePassWord_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // This builder never assigns either fragment field, so the context always decides; a
            // non-Activity context starts without a request code, so no result comes back.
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
