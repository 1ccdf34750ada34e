/*
 * Generated subclass that does the AndroidAnnotations work for MainActivity. Before the parent's
 * onCreate it copies the "scheme" extra into the scheme field, and afterwards it sets the
 * activity_main layout. Every setContentView notifies its injector, which calls back onViewChanged
 * and so runs MainActivity.init. IntentBuilder starts this screen from others, optionally with a
 * scheme.
 */
package com.meldetec.app.ui.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.builder.ActivityIntentBuilder;

public final class MainActivity_
    extends com.meldetec.app.ui.activity.MainActivity
    implements HasViews, OnViewChangedListener
{


    private final  OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in injectExtras adds to whichever notifier is current, so
        // injector is made current around it and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Set after super.onCreate, so MainActivity.onCreate runs before the views exist, and init
        // runs from here through injector.
        setContentView(R.layout.activity_main);
    }

    private void injectExtras(Bundle savedInstanceState) {
        injectSchemeExtra();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies injector, so setting a layout again would run init
        // again.
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    public static MainActivity_.IntentBuilder intent(Context context) {
        return new MainActivity_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the initial press (repeat count 0) is passed to onBackPressed, and only while
        // SdkVersionHelper.getSdkInt() is below 5. The event still reaches super.onKeyDown afterward.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK
            && event.getRepeatCount() == 0))
        {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Overwrites scheme only when the extra is present; an intent without it keeps the earlier
     * value.
     */
    private void injectSchemeExtra() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("scheme")) {
                scheme = extras_.getString("scheme");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps scheme in step with any intent set later, not only the launching one.
        injectSchemeExtra();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViewChanged) {
        init();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder< MainActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, MainActivity_.class);
        }

        /**
         * Starts for a result from the support fragment if set, else from the platform fragment,
         * else from the context when it is an Activity; a context that is not an Activity gets a
         * plain start with no result.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

        public MainActivity_.IntentBuilder scheme(String scheme) {
            return super.extra("scheme", scheme);
        }

    }

}
