/*
 * Runs the base claim-request screen with its claim type taken from the launch intent's mType
 * extra. After the base onCreate it sets activity_request_claim. That call fires injectHelper,
 * whose callback onViewChanged binds 18 view fields, routes seven click targets to the base
 * onClick and then calls initViews. IntentBuilder writes mType under the same key that readExtras
 * reads, and chooses how to start the screen when a result is requested.
 */
package com.meldetec.app.ui.insurance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetec.app.R;

public final class ActivityRequestClaim_ extends ActivityRequestClaim
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    /**
     * Fired by each setContentView override below; it reaches onViewChanged only through the
     * registration made in inject.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injectHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle state) {
        // make injectHelper the current injector while creating, then restore the previous one
        org.androidannotations.api.view.OnViewChangedNotifier previous = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectHelper);
        // claimType is read before super.onCreate so it is set when the base class's onCreate runs.
        inject(state);
        super.onCreate(state);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previous);
        // This call triggers view binding; before it, no field set in onViewChanged has been
        // filled by this class.
        setContentView(R.layout.activity_request_claim);
    }

    private void inject(Bundle state) {
        // Must run while injectHelper is the current notifier, since registration attaches to the
        // current one.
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
     * Launch entry: setType on the returned builder supplies claimType for the new screen.
     */
    public static ActivityRequestClaim_.IntentBuilder builder(Context context) {
        return new ActivityRequestClaim_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Below SDK level 5 a first, non-repeated Back press calls
        // onBackPressed, and the event still goes to super.
        if (org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5 && keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        // Satisfies HasViews; onViewChanged uses this activity as the finder for every lookup.
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // A lookup returns null when the layout lacks that id; the fields are rebound on each
        // setContentView.
        ivPicBack = (ImageView) finder.findViewById(R.id.iv_pic_back);
        tvFailSubject = (TextView) finder.findViewById(R.id.tv_fail_subject);
        flUploadBack = (FrameLayout) finder.findViewById(R.id.fl_upload_back);
        ivIdcardBack = (ImageView) finder.findViewById(R.id.iv_idcard_back);
        tvUsername = (TextView) finder.findViewById(R.id.tv_username);
        ivBackAdd = (ImageView) finder.findViewById(R.id.iv_back_add);
        flUploadFront = (FrameLayout) finder.findViewById(R.id.fl_upload_front);
        viewTransplantFront = finder.findViewById(R.id.view_transplant_front);
        viewTransplantBack = finder.findViewById(R.id.view_transplant_back);
        ivIdcardFront = (ImageView) finder.findViewById(R.id.iv_idcard_front);
        tvPicBack = (TextView) finder.findViewById(R.id.tv_pic_back);
        etCardNumber = (EditText) finder.findViewById(R.id.et_user_card_nub);
        ivFrontAdd = (ImageView) finder.findViewById(R.id.iv_front_add);
        ivArrowRight = (ImageView) finder.findViewById(R.id.iv_arrow_right);
        tvExamMoney = (TextView) finder.findViewById(R.id.tv_exam_money);
        ivPicFront = (ImageView) finder.findViewById(R.id.iv_pic_front);
        ivInfoMoney = (ImageView) finder.findViewById(R.id.iv_info_money);
        tvPicFront = (TextView) finder.findViewById(R.id.tv_pic_front);
        // Only views that were found get a listener, and all seven listeners forward to the base
        // onClick with the clicked view, which must tell them apart.
        if (ivIdcardBack!= null) {
            ivIdcardBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityRequestClaim_.this.onClick(view);
                }
            });
        }
        if (ivBackAdd!= null) {
            ivBackAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityRequestClaim_.this.onClick(view);
                }
            });
        }
        // Neither the confirm button nor the fail-choice row is stored in a field; each is found
        // only to attach its click handler.
        View view_tv_confirm = finder.findViewById(R.id.tv_confirm);
        if (view_tv_confirm!= null) {
            view_tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityRequestClaim_.this.onClick(view);
                }
            });
        }
        View view_ll_choose_fail = finder.findViewById(R.id.ll_choose_fail);
        if (view_ll_choose_fail!= null) {
            view_ll_choose_fail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityRequestClaim_.this.onClick(view);
                }
            });
        }
        if (ivIdcardFront!= null) {
            ivIdcardFront.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityRequestClaim_.this.onClick(view);
                }
            });
        }
        if (ivInfoMoney!= null) {
            ivInfoMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityRequestClaim_.this.onClick(view);
                }
            });
        }
        if (ivFrontAdd!= null) {
            ivFrontAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityRequestClaim_.this.onClick(view);
                }
            });
        }
        // Called after all fields and handlers are set, so initViews can use them.
        initViews();
    }

    private void readExtras() {
        // A null bundle, which an intent without extras gives, leaves claimType unchanged.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // claimType is overwritten only when the key is present.
            if (extras_.containsKey("mType")) {
                this.claimType = extras_.getString("mType");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so claimType follows the new intent.
        readExtras();
    }

    public static class IntentBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder<ActivityRequestClaim_.IntentBuilder> {
        private android.app.Fragment nativeFragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityRequestClaim_.class);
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
                    // builder's options; any other context gets a plain start, with no request
                    // code and no result.
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

        public ActivityRequestClaim_.IntentBuilder setType(String type) {
            // The key must match readExtras, or claimType stays unset.
            return super.extra("mType", type);
        }
    }
}
