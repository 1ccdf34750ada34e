/*
 * Prepares ActivityTryGotoAliPayAfter by reading its sign_scheme extra, and supplies a builder
 * that writes that extra. registerViewHelper is called from onCreate before the parent's onCreate;
 * it registers the activity with this instance's notifier and copies the extra into signScheme, so
 * the parent sees the value from its first line. setIntent reads the extra again when a new intent
 * replaces the old one. No views are bound, because onViewChanged is empty.
 */
package com.meldetec.app.ui.after_pay;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class ActivityTryGotoAliPayAfter_
    extends ActivityTryGotoAliPayAfter
    implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier viewChangeHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerViewHelper must run while viewChangeHelper is current, since registration
        // targets the current notifier.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewChangeHelper);
        registerViewHelper(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    private void registerViewHelper(Bundle mHelperSavedInstance) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Reading here, ahead of super.onCreate, makes signScheme ready before the parent's
        // creation code runs.
        readSignScheme();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangeHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangeHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangeHelper.notifyViewChanged((HasViews) this);
    }

    public static TryGotoAliPayAfterIntentBuilder createIntentBuilder(Context context) {
        return new TryGotoAliPayAfterIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * The listener is registered yet binds nothing, so each setContentView call ends in this
     * no-op.
     */
    @Override
    public void onViewChanged(HasViews finder) {
    }

    /**
     * signScheme changes only when the intent has extras holding sign_scheme; otherwise it keeps
     * its current value.
     */
    private void readSignScheme() {
        Bundle mHelperExtras = getIntent().getExtras();
        if (mHelperExtras!= null) {
            if (mHelperExtras.containsKey("sign_scheme")) {
                signScheme  = mHelperExtras .getString("sign_scheme");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Once the new intent is stored, getIntent returns it, so the re-read sees the new extras.
        // A new intent without sign_scheme leaves the old value in place.
        super.setIntent(newIntent);
        readSignScheme();
    }

    public static class TryGotoAliPayAfterIntentBuilder
        extends ActivityIntentBuilder<TryGotoAliPayAfterIntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public TryGotoAliPayAfterIntentBuilder(Context context) {
            super(context, ActivityTryGotoAliPayAfter_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    // Without an Activity context there is no result path, so startActivity is
                    // used and requestCode is ignored.
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

        /**
         * The key must stay identical to the one readSignScheme checks, or the value never reaches
         * signScheme.
         */
        public TryGotoAliPayAfterIntentBuilder setSignScheme(String signScheme) {
            return super.extra("sign_scheme", signScheme);
        }

    }

}
