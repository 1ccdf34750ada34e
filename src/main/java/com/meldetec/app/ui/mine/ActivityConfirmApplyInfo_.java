/*
 * Extends the confirm-apply page to supply what its annotations ask for. During onCreate it copies
 * the driving_id, combo_id and act_id extras into fields, then sets the layout. Setting the layout
 * notifies the view listener, which calls onAfterViews, so the extras are in place before any
 * request is built. IntentBuilder writes the same three keys and launches the page for a result
 * from a support fragment, a fragment or an activity.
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

public final class ActivityConfirmApplyInfo_
    extends ActivityConfirmApplyInfo
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The page's notifier is made current only while super.onCreate runs, and the previous one
        // is put back afterwards.
        OnViewChangedNotifier previousInjectionHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        // Extras are injected before super.onCreate, so the fields are ready before any view
        // callback can fire.
        initBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjectionHelper);
        // Setting the layout triggers notifyViewChanged, which reaches onViewChanged and then
        // onAfterViews.
        setContentView(R.layout.fragment_confirmm_apply_info);
    }

    private void initBundle(Bundle savedInstanceState) {
        injectExtras();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All three setContentView overloads notify the listener, so onAfterViews runs whichever
     * overload is used.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    public static ActivityConfirmApplyInfo_.IntentBuilder newIntentBuilder(Context context) {
        return new ActivityConfirmApplyInfo_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK versions below 5 a first, non-repeated back key press is routed to onBackPressed;
        // the key is still passed to the superclass.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void injectExtras() {
        Bundle extras = this.getIntent().getExtras();
        if (extras!= null) {
            // A key that is missing leaves its field as it was, so an earlier value survives a new
            // intent that lacks it.
            if (extras.containsKey("driving_id")) {
                this.drivingId = extras.getString("driving_id");
            }
            if (extras.containsKey("combo_id")) {
                this.comboId = extras.getString("combo_id");
            }
            if (extras.containsKey("act_id")) {
                this.actId = extras.getString("act_id");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent is read again, so a new driving, combo or activity id takes effect
        // on the next request.
        injectExtras();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews views) {
        onAfterViews();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ActivityConfirmApplyInfo_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityConfirmApplyInfo_.class);
        }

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
         * The keys written by these three methods match the ones read in injectExtras.
         */
        public ActivityConfirmApplyInfo_.IntentBuilder withDrivingId(String value) {
            return super.extra("driving_id", value);
        }

        public ActivityConfirmApplyInfo_.IntentBuilder withComboId(String value) {
            return super.extra("combo_id", value);
        }

        public ActivityConfirmApplyInfo_.IntentBuilder withActId(String value) {
            return super.extra("act_id", value);
        }

    }

}
