/*
 * Runs the base claim-request screen with its type taken from the launch intent's mType extra; the
 * layout comes from the base onCreate. While injectHelper is the current notifier, inject
 * registers this activity on it and reads the extra. Each later setContentView fires injectHelper,
 * and onViewChanged then binds ten fields, sends three click targets to the base onClick and calls
 * initViews. IntentBuilder writes the mType key that readExtras looks for.
 */
package com.meldetec.app.ui.insurance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetec.app.R;

public final class ActivityRequestQXCClaim_ extends ActivityRequestQXCClaim
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    /**
     * Per-instance notifier fired by every setContentView override; only listeners registered on
     * it during onCreate are called.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injectHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle state) {
        // make injectHelper the current injector while creating, then restore the previous one
        org.androidannotations.api.view.OnViewChangedNotifier previous = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectHelper);
        // type is read before super.onCreate so the base class already has it in its onCreate.
        inject(state);
        super.onCreate(state);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previous);
        // The base initLayout has set the layout already, and its setContentView ran view
        // injection.
    }

    private void inject(Bundle state) {
        // Registration goes to the current notifier, so this must run before the restore;
        // otherwise onViewChanged is never called.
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

    /**
     * Launch entry: setType on the returned builder supplies type for the new screen.
     */
    public static ActivityRequestQXCClaim_.IntentBuilder builder(Context context) {
        return new ActivityRequestQXCClaim_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Below SDK level 5 a first, non-repeated Back press goes to
        // onBackPressed, and super still gets the event.
        if (org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5 && keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        // Required by HasViews; lookups in onViewChanged go through this activity.
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // Unlike the other screens, the fail-choice row and the confirm button are kept in fields,
        // and those same fields carry the click handlers.
        failChooseLayout = (LinearLayout) finder.findViewById(R.id.ll_choose_fail);
        failSubjectView = (TextView) finder.findViewById(R.id.tv_fail_subject);
        confirmView = (TextView) finder.findViewById(R.id.tv_confirm);
        arrowRightView = (ImageView) finder.findViewById(R.id.iv_arrow_right);
        cardNumberEdit = (EditText) finder.findViewById(R.id.et_user_card_nub);
        examMoneyView = (TextView) finder.findViewById(R.id.tv_exam_money);
        infoMoneyView = (ImageView) finder.findViewById(R.id.iv_info_money);
        titleNameView = (TextView) finder.findViewById(R.id.title_name);
        titleMoneyView = (TextView) finder.findViewById(R.id.title_money);
        usernameView = (TextView) finder.findViewById(R.id.tv_username);
        // Handlers are attached only to views that were found, and each forwards the clicked view
        // to the base onClick.
        if (infoMoneyView!= null) {
            infoMoneyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityRequestQXCClaim_.this.onClick(view);
                }
            });
        }
        if (confirmView!= null) {
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityRequestQXCClaim_.this.onClick(view);
                }
            });
        }
        if (failChooseLayout!= null) {
            failChooseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityRequestQXCClaim_.this.onClick(view);
                }
            });
        }
        // Called last, after all bindings, and again on each setContentView.
        initViews();
    }

    private void readExtras() {
        // An intent with no extras gives null here and leaves type unchanged.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // type changes only when the key is present; otherwise the earlier value stays.
            if (extras_.containsKey("mType")) {
                this.type = extras_.getString("mType");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so type follows the new intent.
        readExtras();
    }

    public static class IntentBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder<ActivityRequestQXCClaim_.IntentBuilder> {
        private android.app.Fragment nativeFragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityRequestQXCClaim_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (nativeFragment!= null) {
                    nativeFragment.startActivityForResult(intent, requestCode);
                } else {
                    // Without a fragment, an Activity context starts for a result with the
                    // builder's options; a non-Activity context gets a plain start, and no result
                    // returns.
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

        public ActivityRequestQXCClaim_.IntentBuilder setType(String type) {
            // A null type is still stored under the key, so readExtras then sets type to null.
            return super.extra("mType", type);
        }
    }
}
