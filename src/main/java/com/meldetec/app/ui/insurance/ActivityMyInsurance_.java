/*
 * Binds the base insurance screen's views and its buy-insurance row once its layout is set; no
 * intent extras are read. onCreate registers this activity on injectHelper while that notifier is
 * current, runs the base onCreate, and then sets activity_my_insurance. That call fires
 * onViewChanged, which fills the fields, attaches the buy handler and calls initViews.
 * IntentBuilder can start the screen from a Context or from a support Fragment.
 */
package com.meldetec.app.ui.insurance;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldetec.app.R;

public final class ActivityMyInsurance_ extends ActivityMyInsurance
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    private final org.androidannotations.api.view.OnViewChangedNotifier injectHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle state) {
        // make injectHelper the current injector while creating, then restore the previous one
        org.androidannotations.api.view.OnViewChangedNotifier previous = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectHelper);
        inject(state);
        super.onCreate(state);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previous);
        // Set after the base onCreate, so this class fills the view fields only from this call on,
        // when onViewChanged runs.
        setContentView(R.layout.activity_my_insurance);
    }

    private void inject(Bundle state) {
        // Only registration is needed here, since this screen takes no extras; it must still
        // happen while injectHelper is current.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectHelper.notifyViewChanged(this);
    }

    public static ActivityMyInsurance_.IntentBuilder builder(Context context) {
        return new ActivityMyInsurance_.IntentBuilder(context);
    }

    /**
     * Lets a support Fragment launch this screen so that startForResult delivers the result to
     * that fragment.
     */
    public static ActivityMyInsurance_.IntentBuilder builder(Fragment fragment) {
        return new ActivityMyInsurance_.IntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Below SDK level 5 a first, non-repeated Back press is also sent to onBackPressed, and
        // super receives the event either way.
        if (org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5 && keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        tvWhatsInsurance = (TextView) finder.findViewById(R.id.tv_whats_insurance);
        emptyView = (RelativeLayout) finder.findViewById(R.id.empty_view);
        scrollView = (ScrollView) finder.findViewById(R.id.scrollview);
        container = (LinearLayout) finder.findViewById(R.id.container);
        toBuyIns = (LinearLayout) finder.findViewById(R.id.to_buy_ins);
        if (toBuyIns!= null) {
            toBuyIns.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The buy-insurance row is the only click target wired here; it opens the
                    // insurance list.
                    openInsuranceList();
                }
            });
        }
        // Runs after every field is bound, and again on any later setContentView.
        initViews();
    }

    public static class IntentBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder<ActivityMyInsurance_.IntentBuilder> {
        private android.app.Fragment nativeFragment;
        private Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityMyInsurance_.class);
        }

        /**
         * The context comes from fragment.getActivity(), so the fragment has to be attached when
         * the builder is made.
         */
        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), ActivityMyInsurance_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (nativeFragment!= null) {
                    nativeFragment.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }
    }
}
