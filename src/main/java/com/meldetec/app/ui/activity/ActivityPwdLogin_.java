/*
 * Concrete ActivityPwdLogin that wires the view setup in. onCreate swaps its own InjectionHelper
 * in around super.onCreate and registers itself as a view-change listener, then sets the login
 * layout. Every setContentView overload notifies the injector, and onViewChanged runs initAll, so
 * the views are found only after a content view exists. IntentBuilder starts the screen from a
 * support fragment, a platform fragment or a plain context.
 */
package com.meldetec.app.ui.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;

import builder.AbstractIntentBuilder;
import compat.ActivityCounter;
import injection.HasViews;
import injection.InjectionHelper;
import injection.ViewChangedListener;

public final class ActivityPwdLogin_
    extends ActivityPwdLogin
    implements HasViews, ViewChangedListener
{

    private final InjectionHelper injector = new InjectionHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous helper is kept and restored after super.onCreate, so this activity's
        // injector is the current one only while the base class is being created.
        InjectionHelper previousInjector = InjectionHelper.replaceHelper(injector);
        registerInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        InjectionHelper.replaceHelper(previousInjector);
        // The layout is set after the helper is restored, and this setContentView is what leads to
        // initAll.
        setContentView(R.layout.fragment_pwd_login);
    }

    private void registerInjector(Bundle savedInstanceState) {
        InjectionHelper.registerListener(this);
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

    public static ActivityPwdLogin_.IntentBuilder intentBuilder(Context context) {
        return new ActivityPwdLogin_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below API level 5, a back press with no key repeat is routed to onBackPressed. The
        // event still goes on to super in every case.
        if ((ActivityCounter.getApiLevel() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        initAll();
    }

    public static class IntentBuilder
        extends AbstractIntentBuilder<ActivityPwdLogin_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityPwdLogin_.class);
        }

        /**
         * A support fragment wins over a platform fragment, and a plain context is the fallback,
         * so the result goes back to whichever of them started the screen.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

    }

}
