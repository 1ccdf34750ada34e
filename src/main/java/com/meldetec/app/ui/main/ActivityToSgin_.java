/*
 * Adds runtime view and extra wiring to ActivityToSgin and an intent builder that carries a
 * signing URL. onCreate swaps in its own notifier, registers the activity and reads the "sign_url"
 * extra into signUrl before super.onCreate, then restores the previous notifier. It calls no
 * setContentView itself. Whenever any setContentView overload runs, onViewChanged looks up
 * back_btn and bt_true and hooks them to onBackPressed and openSignWebView.
 */
package com.meldetec.app.ui.main;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetec.app.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityToSgin_
        extends ActivityToSgin
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // signUrl is read here, before super.onCreate, so it is already set when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        
        super.onCreate(savedInstanceState);
        // No layout is set after this; onViewChanged fires only when some setContentView overload
        // is called on this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readSignUrl();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static ActivityToSgin_.IntentBuilder intentBuilder(Context context) {
        return new ActivityToSgin_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 only, a first back press is forwarded to onBackPressed; the key event still
        // reaches the parent afterwards.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The views are kept in locals, so no field of the parent is filled in; only their click
        // listeners persist.
        ImageView backButton = ((ImageView) hasViews.findViewById(R.id.back_btn));
        TextView confirmButton = ((TextView) hasViews.findViewById(R.id.bt_true));
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityToSgin_.this.openSignWebView();
                }
            });
        }
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityToSgin_.this.onBackPressed();
                }
            });
        }
    }

    private void readSignUrl() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("sign_url")) {
                // A missing key leaves signUrl as it was, so setIntent with an intent lacking
                // "sign_url" keeps the old value.
                signUrl = extras_.getString("sign_url");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readSignUrl();
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<ActivityToSgin_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityToSgin_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Neither fragment field is assigned in this builder, so the intent is started from
            // the context: for a result from an Activity, or as a plain start otherwise.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
            }
        }

        /**
         * Stores the URL under the same "sign_url" key that readSignUrl looks up.
         */
        public ActivityToSgin_.IntentBuilder withSignUrl(String signUrl) {
            return super.extra("sign_url", signUrl);
        }

    }

}
