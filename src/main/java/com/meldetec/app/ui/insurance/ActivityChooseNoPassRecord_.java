/*
 * Subclass of ActivityChooseNoPassRecord that binds a RecyclerView, a confirm button and two
 * extras through the AndroidAnnotations runtime. During onCreate, before the superclass runs, this
 * activity registers on its own notifier and copies the mClaimId and mFailList extras into claimId
 * and failList. Each setContentView then fires the notifier, so onViewChanged binds the views,
 * wires the confirm button to submitSelection() and calls initViews(). The nested IntentBuilder
 * writes both extras, with the list as a Serializable.
 */
package com.meldetec.app.ui.insurance;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.ApplyCompensateBean;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.io.Serializable;
import java.util.List;

public final class ActivityChooseNoPassRecord_
    extends ActivityChooseNoPassRecord
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired from the setContentView overloads; this activity registers on it in bindBeforeCreate.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    /**
     * injector is installed before the registration so that it receives this listener, and the
     * previous notifier is restored after super.onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        bindBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    private void bindBeforeCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // claimId and failList are set before super.onCreate and initViews().
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // initViews() reruns on each setContentView call.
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

    /**
     * Example: intent(context).withClaimId(id).withFailList(list).startForResult(9) carries both
     * extras.
     */
    public static ActivityChooseNoPassRecord_ .IntentBuilder intent(Context context) {
        return new ActivityChooseNoPassRecord_ .IntentBuilder(context);
    }

    /**
     * Below API 5, the first Back press is passed to onBackPressed by hand; super still gets the
     * key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * tvConfirm is only a local; if the layout lacks tv_confirm, no click handler is set and the
     * confirm button cannot call submitSelection().
     */
    @Override
    public void onViewChanged(HasViews finder) {
        TextView tvConfirm = ((TextView) finder.findViewById(R.id.tv_confirm));
        recyclerView = ((RecyclerView) finder.findViewById(R.id.recyclerview));
        if (tvConfirm!= null) {
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitSelection();
                }
                }
            );
        }
        initViews();
    }

    /**
     * The keys are "mClaimId" and "mFailList", not the field names. A missing key keeps the
     * field's current value, and the list is read back with getSerializable and cast to ArrayList.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mClaimId")) {
                this.claimId = (extras_.getString("mClaimId"));
            }
            if (extras_.containsKey("mFailList")) {
                this.failList = ((java.util.ArrayList) extras_.getSerializable("mFailList"));
            }
        }
    }

    /**
     * Refreshes claimId and failList only; views and initViews() are untouched.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ActivityChooseNoPassRecord_ .IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityChooseNoPassRecord_ .class);
        }

        /**
         * Support fragment, then framework fragment, then the context; only an Activity context
         * delivers a result for requestCode.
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

        public ActivityChooseNoPassRecord_ .IntentBuilder withClaimId(String claimId) {
            return super.extra("mClaimId", claimId);
        }

        /**
         * failList must be a Serializable list such as ArrayList, or this cast throws
         * ClassCastException; the receiver casts it back to ArrayList, so any other Serializable
         * List type throws there.
         */
        public ActivityChooseNoPassRecord_ .IntentBuilder withFailList(List<ApplyCompensateBean.DataBean.FailListBean> failList) {
            return super.extra("mFailList", ((Serializable) failList));
        }

    }

}
