/*
 * Subclass of ActivityCoupon that reads its extras and runs initData once its layout is set. It
 * copies five extras into the parent's fields before the parent's onCreate. After super.onCreate
 * it sets the fragment_coupon layout, and each setContentView override fires viewNotifier, which
 * calls initData. IntentBuilder writes the same keys that injectExtras_ reads, so callers set them
 * through its with... methods.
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

import java.util.ArrayList;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * @des 获取优惠券页面
 */

public final class ActivityCoupon_
    extends ActivityCoupon
    implements HasViews, OnViewChangedListener
{

    /**
     * Made the current notifier only during init_, so this activity registers with its own
     * instance.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped around init_ and super.onCreate and then restored, so
        // registrations land on this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so the @Extra fields are filled before initData runs.
        setContentView(R.layout.fragment_coupon);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    /**
     * Fires on every setContentView call, so setting the content view again would repeat initData
     * and rebuild the views.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        initData();
    }

    public static ActivityCoupon_.IntentBuilder intentBuilder(Context context) {
        return new ActivityCoupon_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5, the first back press calls onBackPressed, and the key still goes
        // to super.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("driving_id")) {
                drivingId = extras_.getString("driving_id");
            }
            // If the stored value is not a string list, getStringArrayList yields null, and
            // initData then replaces it with an empty list.
            if (extras_.containsKey("chooseIdList")) {
                chosenCouponIds = extras_.getStringArrayList("chooseIdList");
            }
            // The "combo_price" extra goes into usePrice, which is later sent as "use_price".
            if (extras_.containsKey("combo_price")) {
                usePrice = extras_.getString("combo_price");
            }
            if (extras_.containsKey("city_code")) {
                cityCode = extras_.getString("city_code");
            }
            if (extras_.containsKey("combo_id")) {
                comboId = extras_.getString("combo_id");
            }
        }
    }

    /**
     * Re-reads the extras for the new intent; keys it does not contain leave the earlier values in
     * place.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ActivityCoupon_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityCoupon_.class);
        }

        /**
         * A support fragment is preferred, then a platform fragment, then the base builder.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

        /**
         * Each with... method returns the builder for chaining and writes the key that
         * injectExtras_ reads back.
         */
        public ActivityCoupon_.IntentBuilder withDrivingId(String drivingId) {
            return super.extra("driving_id", drivingId);
        }

        /**
         * The key "chooseIdList" must match the one injectExtras_ reads, or the preselection is
         * lost.
         */
        public ActivityCoupon_.IntentBuilder withChooseIdList(ArrayList<String> chooseIdList) {
            return super.extra("chooseIdList", chooseIdList);
        }

        public ActivityCoupon_.IntentBuilder withComboPrice(String comboPrice) {
            return super.extra("combo_price", comboPrice);
        }

        public ActivityCoupon_.IntentBuilder withCityCode(String cityCode) {
            return super.extra("city_code", cityCode);
        }

        public ActivityCoupon_.IntentBuilder withComboId(String comboId) {
            return super.extra("combo_id", comboId);
        }

    }

}
