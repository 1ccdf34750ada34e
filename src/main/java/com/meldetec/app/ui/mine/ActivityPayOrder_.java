/*
 * Subclass of ActivityPayOrder that a launch intent targets: it copies string extras into the
 * parent's fields, sets the fragment_pay_order layout, and runs init once a content view exists.
 * onCreate installs its own OnViewChangedNotifier around super.onCreate, restores the previous
 * one, then sets the content view, and the override of that call triggers onViewChanged and so
 * init. PayOrderIntentBuilder is the launching side and writes the same extra keys that loadExtras
 * reads.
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

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityPayOrder_
        extends ActivityPayOrder
        implements HasViews, OnViewChangedListener
{


    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back after
        // super.onCreate.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        // Extras are loaded before super.onCreate, so the fields are filled before any view
        // callback can reach init.
        initAfterCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // The content view is set after the previous notifier is restored; the override below then
        // notifies viewInjector, which calls init once the views exist.
        setContentView(R.layout.fragment_pay_order);
    }

    private void initAfterCreate(Bundle savedInstanceState) {
        loadExtras();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies only after super has set the view, so init always finds the
        // inflated widgets.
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
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5, the first back press (repeat count 0) calls onBackPressed directly; the key
        // event is still passed to super afterwards.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private void loadExtras() {
        // Each field changes only when its key is present, so an intent with fewer keys keeps the
        // earlier values.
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
        // Reloads the extras into the fields but does not rerun setupContent, so the screen keeps
        // the text it already shows.
        super.setIntent(newIntent);
        loadExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        init();
    }

    public static class PayOrderIntentBuilder
            extends ActivityIntentBuilder<ActivityPayOrder_.PayOrderIntentBuilder>
    {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public PayOrderIntentBuilder(Context context) {
            super(context, ActivityPayOrder_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Launch order is the support fragment, then the platform fragment, then an Activity
            // context with lastOptions; a non-Activity context falls back to startActivity, and no
            // result comes back.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(this.intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(this.intent, requestCode);
                } else {
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

        /**
         * Each setter writes the extra key that loadExtras reads; for example, prePrice("88")
         * stores "88" under "pre_price".
         */
        public ActivityPayOrder_.PayOrderIntentBuilder comboName(String comboName) {
            return super.extra("combo_name", comboName);
        }

        public ActivityPayOrder_.PayOrderIntentBuilder actId(String actId) {
            return super.extra("act_id", actId);
        }

        public ActivityPayOrder_.PayOrderIntentBuilder orderCode(String orderCode) {
            return super.extra("order_code", orderCode);
        }

        public ActivityPayOrder_.PayOrderIntentBuilder prePrice(String prePrice) {
            return super.extra("pre_price", prePrice);
        }

        public ActivityPayOrder_.PayOrderIntentBuilder drivingName(String drivingName) {
            return super.extra("driving_name", drivingName);
        }

    }

}
