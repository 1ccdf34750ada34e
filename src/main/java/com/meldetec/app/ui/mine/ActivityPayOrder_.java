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

/**
 * This subclass copies the intent extras into the fields and calls init once the views are ready.
 */
public final class ActivityPayOrder_
        extends ActivityPayOrder
        implements ViewChangedListener, Injectable
{


    private final InjectionHelper viewInjector = new InjectionHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // viewInjector is current only while super.onCreate runs, and the previous one is restored
        // afterwards. Extras are loaded first, so the fields are already set during
        // super.onCreate.
        InjectionHelper previousViewInjector = InjectionHelper.replace(viewInjector);
        initAfterCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        InjectionHelper.replace(previousViewInjector);
        // This goes through the override below, which notifies viewInjector.
        setContentView(R.layout.fragment_pay_order);
    }

    private void initAfterCreate(Bundle savedInstanceState) {
        loadExtras();
        InjectionHelper.setInjectable(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each variant notifies only after super has set the content, so the views already exist.
        super.setContentView(layoutResID);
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

    public static ActivityPayOrder_.PayOrderIntentBuilder intentBuilder(Context context) {
        return new ActivityPayOrder_.PayOrderIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with a repeat count of 0 and fewer than 5 activities calls onBackPressed. The event
        // is still passed to super afterwards.
        if ((ActivityCounter.getActivityCount() < 5) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private void loadExtras() {
        // Only keys that are present are copied. A missing key keeps the field's current value,
        // even after setIntent.
        final Bundle args_ = getIntent().getExtras();
        if (args_ != null) {
            if (args_.containsKey("combo_name")) {
                this.comboName = args_.getString("combo_name");
            }
            if (args_.containsKey("act_id")) {
                this.actId = args_.getString("act_id");
            }
            if (args_.containsKey("order_code")) {
                this.orderCode = args_.getString("order_code");
            }
            if (args_.containsKey("pre_price")) {
                this.prePrice = args_.getString("pre_price");
            }
            if (args_.containsKey("driving_name")) {
                this.drivingName = args_.getString("driving_name");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Extras are reloaded for the new intent, but init is not run again.
        super.setIntent(newIntent);
        loadExtras();
    }

    @Override
    public void onViewsReady(ViewChangedListener listener) {
        init();
    }

    public static class PayOrderIntentBuilder
            extends AbstractIntentBuilder<ActivityPayOrder_.PayOrderIntentBuilder>
    {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public PayOrderIntentBuilder(Context context) {
            super(context, ActivityPayOrder_.class);
        }

        @Override
        public void startActivityForResult(int requestCode) {
            // A support fragment takes priority, then a framework fragment, then the context.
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

        public ActivityPayOrder_.PayOrderIntentBuilder comboName(String comboName) {
            // Each key must match the one read in loadExtras.
            return super.put("combo_name", comboName);
        }

        public ActivityPayOrder_.PayOrderIntentBuilder actId(String actId) {
            return super.put("act_id", actId);
        }

        public ActivityPayOrder_.PayOrderIntentBuilder orderCode(String orderCode) {
            return super.put("order_code", orderCode);
        }

        public ActivityPayOrder_.PayOrderIntentBuilder prePrice(String prePrice) {
            return super.put("pre_price", prePrice);
        }

        public ActivityPayOrder_.PayOrderIntentBuilder drivingName(String drivingName) {
            return super.put("driving_name", drivingName);
        }

    }

}
