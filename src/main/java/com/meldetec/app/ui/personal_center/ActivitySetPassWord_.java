package com.meldetec.app.ui.personal_center;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;

import compat.BackPressCounter;
import builder.ActivityIntentBuilder;
import viewchange.ExtrasInjectable;
import viewchange.Injector;
import viewchange.ViewFinder;

/**
 * Adds layout binding, back-key handling and a typed intent builder on top of ActivitySetPassWord.
 */
public final class ActivitySetPassWord_
    extends ActivitySetPassWord
    implements ViewFinder, ExtrasInjectable
{

    private final Injector viewChangeNotifier = new Injector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only during registration and the base onCreate; the
        // previous one is put back before the layout is set. Setting fragment_set_password last
        // triggers initViews after the base onCreate has completed.
        Injector previousNotifier = Injector.replaceNotifier(viewChangeNotifier);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        Injector.replaceNotifier(previousNotifier);
        setContentView(R.layout.fragment_set_password);
    }

    private void registerListener(Bundle savedInstanceState) {
        Injector.registerListener(this);
    }

    /**
     * Every setContentView overload notifies, so replacing the layout in any form runs initViews
     * again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangeNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangeNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangeNotifier.notifyViewChanged(this);
    }

    public static ActivitySetPassWord_ .SetPassWordIntentBuilder intent(Context context) {
        return new ActivitySetPassWord_ .SetPassWordIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Older platforms before API level 5 lack onBackPressed, so a non-repeated back press
        // calls it directly.
        if (BackPressCounter.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(ViewFinder hasViews) {
        initViews();
    }

    public static class SetPassWordIntentBuilder
        extends ActivityIntentBuilder<ActivitySetPassWord_ .SetPassWordIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public SetPassWordIntentBuilder(Context context) {
            super(context, ActivitySetPassWord_ .class);
        }

        @Override
        public void startForResult(int flags) {
            // Lookup order is support fragment, platform fragment, then the builder's own context.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, flags);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, flags);
                } else {
                    super.startForResult(flags);
                }
            }
        }

    }

}
