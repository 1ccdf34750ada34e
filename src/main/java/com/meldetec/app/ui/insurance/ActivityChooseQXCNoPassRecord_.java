/*
 * Activity that takes a list of failed claim items and a claim id from its launch intent, then
 * binds a recycler view and a confirm button once content is set. onCreate makes injectHelper the
 * current notifier, registers this activity on it and reads the extras, all before the base
 * onCreate runs. After that, any setContentView fires injectHelper, which runs onViewChanged to
 * bind views and then call initViews. The nested IntentBuilder writes the same two extra keys that
 * readExtras reads, and picks a launcher when a result is wanted.
 */
package com.meldetec.app.ui.insurance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.BeanGetClaimInfo;

import java.io.Serializable;
import java.util.List;

public final class ActivityChooseQXCNoPassRecord_ extends ActivityChooseQXCNoPassRecord implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    /**
     * Per-instance notifier that every setContentView override fires; it reaches onViewChanged
     * only because inject registers this activity on it while it is the current notifier.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injectHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle state) {
        // make injectHelper the current injector while creating, then restore the previous one
        org.androidannotations.api.view.OnViewChangedNotifier previous = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectHelper);
        // Registration has to happen here, between the two replaceNotifier calls, because
        // registerOnViewChangedListener attaches to whichever notifier is current; after the
        // restore, injectHelper would have no listener and no views would be bound.
        inject(state);
        super.onCreate(state);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previous);
        // The layout is set here only if base onCreate did not already set it; each setContentView
        // overload then runs view injection itself.
        if (recyclerView == null) {
            setContentView(R.layout.activity_choose_pass_record);
        }
    }

    private void inject(Bundle state) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        readExtras();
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

    public static ActivityChooseQXCNoPassRecord_.IntentBuilder builder(Context context) {
        return new ActivityChooseQXCNoPassRecord_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Below SDK level 5 a first, non-repeated Back press goes to
        // onBackPressed, and the event still reaches super.
        if (org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5 && keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        // Kept to satisfy HasViews: onViewChanged receives this activity as its finder, so each
        // lookup there resolves against the current content view.
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        TextView tvConfirm = (TextView) finder.findViewById(R.id.tv_confirm);
        // onCreate tests this field to tell whether injection already ran; a layout without this
        // id leaves it null, so onCreate then sets activity_choose_pass_record as well.
        recyclerView = (RecyclerView) finder.findViewById(R.id.recyclerview);
        if (tvConfirm != null) {
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitSelection();
                }
            });
        }
        initViews();
    }

    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mFailList")) {
                // Only an ArrayList passes this cast, so callers of setFailList need to hand in
                // one.
                this.failList = ((java.util.ArrayList<BeanGetClaimInfo.FailListBean>) extras_.getSerializable("mFailList"));
            }
            if (extras_.containsKey("mClaimId")) {
                this.claimId = extras_.getString("mClaimId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Keys missing from the new intent keep their old values: a new intent carrying only
        // mClaimId replaces claimId and leaves failList as it was.
        super.setIntent(newIntent);
        readExtras();
    }

    public static class IntentBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder<ActivityChooseQXCNoPassRecord_.IntentBuilder> {
        private android.app.Fragment nativeFragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityChooseQXCNoPassRecord_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (nativeFragment!= null) {
                    nativeFragment.startActivityForResult(intent, requestCode);
                } else {
                    // With no fragment set, an Activity context starts for a result with the
                    // builder's options; any other Context gets a plain start, and the request
                    // code is dropped, so no result comes back.
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

        public ActivityChooseQXCNoPassRecord_.IntentBuilder setFailList(List<BeanGetClaimInfo.FailListBean> failList) {
            return super.extra("mFailList", (Serializable)(failList));
        }

        public ActivityChooseQXCNoPassRecord_.IntentBuilder setClaimId(String claimId) {
            // A null claimId is still stored under the key, so readExtras then sets claimId to
            // null.
            return super.extra("mClaimId", claimId);
        }
    }
}
