/*
 * Launch-target subclass of ActivityPaySuccess: it reads the is_act_order and order_code extras,
 * sets the fragment_pay_sucess layout, and runs init when a content view is set. onCreate makes
 * its own InjectionHelper current around super.onCreate, restores the previous helper, and only
 * then sets the content view, and each setContentView override calls notifyViewChanged.
 * PaySuccessIntentBuilder only redirects result launches to a fragment when one is held; it
 * defines no extra setters.
 */
package com.meldetec.app.ui.mine;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;

import builder.AbstractIntentBuilder;
import counter.ActivityCounter;
import injection.Injectable;
import injection.InjectionHelper;
import injection.ViewChangedListener;

public final class ActivityPaySuccess_
        extends ActivityPaySuccess
        implements ViewChangedListener, Injectable
{


    private final InjectionHelper viewInjector = new InjectionHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replace hands back the helper that was current, so it can be restored once
        // super.onCreate returns.
        InjectionHelper previousViewInjector = InjectionHelper.replace(viewInjector);
        initAfterCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        InjectionHelper.replace(previousViewInjector);
        setContentView(R.layout.fragment_pay_sucess);
    }

    private void initAfterCreate(Bundle savedInstanceState) {
        // Extras are read and this activity is registered as injectable before super.onCreate
        // runs.
        loadExtras();
        InjectionHelper.setInjectable(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super has set the view means init finds the button that bindViews looks
        // up.
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    public static ActivityPaySuccess_.PaySuccessIntentBuilder intentBuilder(Context context) {
        return new ActivityPaySuccess_.PaySuccessIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When ActivityCounter reports fewer than 5, a first back press is sent to onBackPressed;
        // the event is still passed on to super.
        if ((ActivityCounter.getActivityCount() < 5) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private void loadExtras() {
        // A missing key leaves its field untouched, so isActOrder stays null and onClick takes the
        // no-extras branch.
        final Bundle args_ = getIntent().getExtras();
        if (args_ != null) {
            if (args_.containsKey("is_act_order")) {
                this.isActOrder = args_.getString("is_act_order");
            }
            if (args_.containsKey("order_code")) {
                this.orderCode = args_.getString("order_code");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reloads the extras so a later onClick uses the new isActOrder and orderCode.
        super.setIntent(newIntent);
        loadExtras();
    }

    @Override
    public void onViewsReady(ViewChangedListener listener) {
        // Runs init once the views are ready.
        init();
    }

    public static class PaySuccessIntentBuilder
            extends AbstractIntentBuilder<ActivityPaySuccess_.PaySuccessIntentBuilder>
    {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public PaySuccessIntentBuilder(Context context) {
            super(context, ActivityPaySuccess_.class);
        }

        @Override
        public void startActivityForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(this.intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(this.intent, requestCode);
                } else {
                    super.startActivityForResult(requestCode);
                }
            }
        }

    }

}
