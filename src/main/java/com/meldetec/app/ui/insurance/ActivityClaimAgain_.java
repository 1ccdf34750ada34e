/*
 * Wraps the base claim-again activity so that applyType comes from the launch intent and the view
 * fields are filled whenever content is set. During onCreate, injectHelper is made the current
 * notifier so that inject can register this activity on it. Each setContentView override then
 * fires it, which runs onViewChanged to bind 29 fields, route nine click targets to the base
 * onClick and finish with initView. IntentBuilder is the matching launcher and writes the one
 * extra, mType, that readExtras looks for.
 */
package com.meldetec.app.ui.insurance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetec.app.R;

/**
 * Reads mType from the intent extras, binds the claim-again layout's views and click handlers,
 * then calls initView.
 */
public final class ActivityClaimAgain_ extends ActivityClaimAgain
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    /**
     * Notifier owned by this activity; the setContentView overrides fire it, and it calls back
     * only listeners registered on it, which inject does during onCreate.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injectHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle state) {
        // make injectHelper the current injector while creating, then restore the previous one
        org.androidannotations.api.view.OnViewChangedNotifier previous = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectHelper);
        // applyType is read before super.onCreate so the base class already sees it during its own
        // onCreate.
        inject(state);
        super.onCreate(state);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previous);
        // The base initLayout has set the layout already, and its setContentView ran view
        // injection.
    }

    private void inject(Bundle state) {
        // Must run while injectHelper is the current notifier, since registration goes to the
        // current one; otherwise onViewChanged would never be called and every view field would
        // stay null.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after super so the new views already exist when onViewChanged looks them up.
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
     * Entry point for launching this screen: chain setType on the returned builder, then start it,
     * or call startForResult for a result.
     */
    public static ActivityClaimAgain_.IntentBuilder builder(Context context) {
        return new ActivityClaimAgain_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Below SDK level 5 a first, non-repeated Back press is sent to
        // onBackPressed, and super still receives the event.
        if (org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5 && keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        // Present for HasViews; onViewChanged gets this activity as finder, so lookups go against
        // its current content.
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // Each lookup yields null when the current layout lacks that id, and the fields are
        // reassigned on each setContentView, so they follow the newest content.
        tvPicFront = (TextView) finder.findViewById(R.id.tv_pic_front);
        llResultContainer = (LinearLayout) finder.findViewById(R.id.ll_result_container);
        ivIdcardBack = (ImageView) finder.findViewById(R.id.iv_idcard_back);
        ivPicBack = (ImageView) finder.findViewById(R.id.iv_pic_back);
        ivInfoMoney = (ImageView) finder.findViewById(R.id.iv_info_money);
        etUserCardNo = (EditText) finder.findViewById(R.id.et_user_card_nub);
        ivSignupPicExtra = (ImageView) finder.findViewById(R.id.iv_signup_pic_extra);
        viewTransplantBack = finder.findViewById(R.id.view_transplant_back);
        tvSignupPicExtra = (TextView) finder.findViewById(R.id.tv_signup_pic_extra);
        tvConfirm = (TextView) finder.findViewById(R.id.tv_confirm);
        etExamMoney = (TextView) finder.findViewById(R.id.et_exam_money);
        ivBackAdd = (ImageView) finder.findViewById(R.id.iv_back_add);
        flUploadBack = (FrameLayout) finder.findViewById(R.id.fl_upload_back);
        ivSignupExtra = (ImageView) finder.findViewById(R.id.iv_signup_extra);
        ivPicFront = (ImageView) finder.findViewById(R.id.iv_pic_front);
        tvUsername = (TextView) finder.findViewById(R.id.tv_username);
        ivFrontAdd = (ImageView) finder.findViewById(R.id.iv_front_add);
        ivSignupExtraAdd = (ImageView) finder.findViewById(R.id.iv_signup_extra_add);
        tvPicBack = (TextView) finder.findViewById(R.id.tv_pic_back);
        viewSignupTransplantFront = finder.findViewById(R.id.view_signup_transplant_front);
        ivSignupFrontAdd = (ImageView) finder.findViewById(R.id.iv_signup_front_add);
        ivSignupFront = (ImageView) finder.findViewById(R.id.iv_signup_front);
        ivSignupPicFront = (ImageView) finder.findViewById(R.id.iv_signup_pic_front);
        flUploadFront = (FrameLayout) finder.findViewById(R.id.fl_upload_front);
        etEmail = (EditText) finder.findViewById(R.id.et_email);
        viewSignupTransplantExtra = finder.findViewById(R.id.view_signup_transplant_extra);
        ivIdcardFront = (ImageView) finder.findViewById(R.id.iv_idcard_front);
        tvSignupPicFront = (TextView) finder.findViewById(R.id.tv_signup_pic_front);
        viewTransplantFront = finder.findViewById(R.id.view_transplant_front);
        // Handlers are attached only to views that were found, so a missing id leaves that target
        // without a listener instead of throwing.
        if (ivBackAdd!= null) {
            ivBackAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // All nine listeners forward to the same onClick, so the base handler must
                    // tell the targets apart by the view it receives.
                    ActivityClaimAgain_.this.onClick(view);
                }
            });
        }
        if (ivIdcardBack!= null) {
            ivIdcardBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityClaimAgain_.this.onClick(view);
                }
            });
        }
        if (ivFrontAdd!= null) {
            ivFrontAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityClaimAgain_.this.onClick(view);
                }
            });
        }
        if (ivSignupFrontAdd!= null) {
            ivSignupFrontAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityClaimAgain_.this.onClick(view);
                }
            });
        }
        if (ivInfoMoney!= null) {
            ivInfoMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityClaimAgain_.this.onClick(view);
                }
            });
        }
        if (ivIdcardFront!= null) {
            ivIdcardFront.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityClaimAgain_.this.onClick(view);
                }
            });
        }
        if (tvConfirm!= null) {
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityClaimAgain_.this.onClick(view);
                }
            });
        }
        if (ivSignupExtraAdd!= null) {
            ivSignupExtraAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityClaimAgain_.this.onClick(view);
                }
            });
        }
        // Looked up only to attach its click handler; it is not kept in a field.
        View view_tv_get_result_way = finder.findViewById(R.id.tv_get_result_way);
        if (view_tv_get_result_way!= null) {
            view_tv_get_result_way.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityClaimAgain_.this.onClick(view);
                }
            });
        }
        // Called last so that initView sees every bound field and handler; it runs again each time
        // setContentView is called.
        initView();
    }

    private void readExtras() {
        // getExtras returns null when the intent has no extras, and then applyType is left as it
        // was.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // applyType changes only when the key is present; otherwise the earlier value stays.
            if (extras_.containsKey("mType")) {
                this.applyType = extras_.getString("mType");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so applyType follows the new intent.
        readExtras();
    }

    public static class IntentBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder<ActivityClaimAgain_.IntentBuilder> {
        private android.app.Fragment nativeFragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityClaimAgain_.class);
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
                    // builder's options; a non-Activity context falls back to a plain start, so
                    // the request code is lost and no result returns.
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

        public ActivityClaimAgain_.IntentBuilder setType(String type) {
            // The key must match the one readExtras looks for, or applyType stays unset.
            return super.extra("mType", type);
        }
    }
}
