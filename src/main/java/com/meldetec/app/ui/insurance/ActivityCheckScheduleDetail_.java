/*
 * Subclass of ActivityCheckScheduleDetail that binds six views and a claimId extra through the
 * AndroidAnnotations runtime. During onCreate, before the superclass runs, this activity registers
 * on its own notifier and copies claimId from the intent. Each setContentView then fires the
 * notifier, so onViewChanged fills the title-bar and content fields and calls initViews(). The
 * nested IntentBuilder writes claimId under the same key, and setIntent rereads it without
 * rebinding views.
 */
package com.meldetec.app.ui.insurance;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetec.app.R;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityCheckScheduleDetail_
    extends ActivityCheckScheduleDetail
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier fired by the setContentView overloads.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    /**
     * injector must be current while bindBeforeCreate registers this activity, so it is swapped in
     * first; the previous notifier is put back after super.onCreate.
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
        // claimId is set before super.onCreate and before initViews() reads it.
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView call rebinds and reruns initViews().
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
     * Example: intent(context).withClaimId(id).startForResult(5) sends claimId in the Intent
     * extras.
     */
    public static ActivityCheckScheduleDetail_ .IntentBuilder intent(Context context) {
        return new ActivityCheckScheduleDetail_ .IntentBuilder(context);
    }

    /**
     * Below API 5 the platform does not route Back to onBackPressed, so the first press, with
     * repeat count 0, is forwarded by hand; the key is still passed to super.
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
     * Views missing from the layout leave their fields null; a view of the wrong type throws
     * ClassCastException at its cast.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        container = ((LinearLayout) finder.findViewById(R.id.container));
        tvRight = ((TextView) finder.findViewById(R.id.tv_right));
        tvTitle = ((TextView) finder.findViewById(R.id.tv_title));
        imgRight = ((ImageView) finder.findViewById(R.id.img_right));
        imgLeft = ((ImageView) finder.findViewById(R.id.img_left));
        tvContent = ((TextView) finder.findViewById(R.id.tv_content));
        initViews();
    }

    /**
     * With no extras, or no claimId key, claimId keeps its prior value.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("claimId")) {
                this.claimId = (extras_.getString("claimId"));
            }
        }
    }

    /**
     * Only claimId is refreshed; initViews() is not rerun.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ActivityCheckScheduleDetail_ .IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityCheckScheduleDetail_ .class);
        }

        /**
         * Tries the support fragment, then the framework fragment, then the context; only an
         * Activity context can return a result for requestCode.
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

        /**
         * A null claimId still adds the key, so readIntentExtras stores null.
         */
        public ActivityCheckScheduleDetail_ .IntentBuilder withClaimId(String claimId) {
            return super.extra("claimId", claimId);
        }

    }

}
