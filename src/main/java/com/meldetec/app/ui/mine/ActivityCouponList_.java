/*
 * Subclass of ActivityCouponList that reads its extras and calls initData once the layout is set.
 * onCreate copies "city_code" and "combo_price" from the intent before the parent's onCreate. It
 * then sets the layout, and every setContentView override fires viewNotifier. That calls
 * onViewChanged and so initData, which is why findViewById in initViews finds its views.
 * IntentBuilder starts the activity from a support fragment, a platform fragment or a context.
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

public final class ActivityCouponList_
    extends ActivityCouponList
    implements HasViews, OnViewChangedListener
{

    /**
     * Tied to this instance. onCreate makes it the current notifier while init_ registers this
     * activity as its listener.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ attach to this activity's
        // notifier. The earlier notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so extras are already present when initData runs.
        setContentView(R.layout.fragment_coupon_list);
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        initData();
    }

    public static ActivityCouponList_.IntentBuilder intentBuilder(Context context) {
        return new ActivityCouponList_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on SDK levels below 5, and only for the first back press with a repeat count of 0,
        // it calls onBackPressed. The key is then still passed to super.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Only keys that are present overwrite a field; a missing key keeps the value it had
        // before.
        if (extras_!= null) {
            if (extras_.containsKey("city_code")) {
                cityCode = extras_.getString("city_code");
            }
            if (extras_.containsKey("combo_price")) {
                comboPrice = extras_.getString("combo_price");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent re-reads the extras, but initData does not run again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ActivityCouponList_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityCouponList_.class);
        }

        /**
         * A support fragment takes precedence, then a platform fragment; otherwise the base
         * builder starts the activity for the result.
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

    }

}
