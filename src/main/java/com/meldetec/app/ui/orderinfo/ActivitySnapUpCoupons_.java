/*
 * Binds ActivitySnapUpCoupons' two containers and then calls its bindViews. onCreate installs this
 * activity's notifier only while super.onCreate runs, and sets no layout itself. bindViews
 * therefore runs when the superclass, or other code, calls setContentView. The nested
 * IntentBuilder launches the screen with no extras.
 */
package com.meldetec.app.ui.orderinfo;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meldetec.app.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivitySnapUpCoupons_ extends ActivitySnapUpCoupons
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps this activity's registration after the global notifier is restored, so later
     * setContentView calls still reach onViewChanged.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this notifier first makes the registration below go to it.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        registerInjector(savedInstanceState);
        // A setContentView inside super.onCreate already notifies the registered listener, so the
        // containers are bound before onCreate returns.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    private void registerInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant re-runs the view lookups and bindViews.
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
     * Entry point for launching this screen. No extras are defined.
     */
    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 a non-repeated back press calls onBackPressed explicitly, and the key is
        // still passed on to super.
        if (SdkVersionHelper.getSdkInt() < 5)
            if ((keyCode == KeyEvent.KEYCODE_BACK)
                    && (event.getRepeatCount() == 0))
                this.onBackPressed();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // Both ids must be in the current layout. Otherwise the fields are null when bindViews
        // runs.
        couponContainer = (LinearLayout) viewFinder.findViewById(R.id.container);
        allView = (LinearLayout) viewFinder.findViewById(R.id.allView);
        // Runs after both containers are assigned, so bindViews can use them.
        bindViews();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        /**
         * The builder targets this subclass, so the view binding above takes part in the launch.
         */
        public IntentBuilder(Context context) {
            super(context, ActivitySnapUpCoupons_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment is preferred, then a platform fragment, then the context itself.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    // With a non-Activity context, requestCode is ignored and no result comes
                    // back.
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }
    }
}
