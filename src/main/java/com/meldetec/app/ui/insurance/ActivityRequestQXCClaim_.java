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
        implements viewchange.ViewFinder, viewchange.ExtrasInjectable {
    private final viewchange.Injector injectHelper = new viewchange.Injector();

    @Override
    public void onCreate(Bundle state) {
        // make injectHelper the current injector while creating, then restore the previous one
        viewchange.Injector previous = viewchange.Injector.replaceCurrent(injectHelper);
        // mType is read before super.onCreate so the base class already has it in its onCreate.
        inject(state);
        super.onCreate(state);
        viewchange.Injector.replaceCurrent(previous);
        // Set after the previous injector is restored; the overloads run view injection after it.
        setContentView(R.layout.activity_request_qxc_claim);
    }

    private void inject(Bundle state) {
        viewchange.Injector.register((viewchange.ExtrasInjectable) this);
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectHelper.injectViews(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectHelper.injectViews(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectHelper.injectViews(this);
    }

    public static ActivityRequestQXCClaim_.IntentBuilder builder(Context context) {
        return new ActivityRequestQXCClaim_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Key code 4 is the back key; below SDK level 5 a first, non-repeated press goes to
        // onBackPressed, and super still gets the event.
        if (compat.BackPressCounter.getSdkInt() < 5 && keyCode == 4 && event.getRepeatCount() == 0) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void bindViews(viewchange.ViewFinder finder) {
        // A cast throws ClassCastException if the layout's view under that id has another type; a
        // missing id leaves the field null.
        llChooseFail = (LinearLayout) finder.findViewById(R.id.ll_choose_fail);
        tvFailSubject = (TextView) finder.findViewById(R.id.tv_fail_subject);
        tvConfirm = (TextView) finder.findViewById(R.id.tv_confirm);
        ivArrowRight = (ImageView) finder.findViewById(R.id.iv_arrow_right);
        etUserCardNub = (EditText) finder.findViewById(R.id.et_user_card_nub);
        tvExamMoney = (TextView) finder.findViewById(R.id.tv_exam_money);
        ivInfoMoney = (ImageView) finder.findViewById(R.id.iv_info_money);
        titleName = (TextView) finder.findViewById(R.id.title_name);
        titleMoney = (TextView) finder.findViewById(R.id.title_money);
        tvUsername = (TextView) finder.findViewById(R.id.tv_username);
        // Each listener is attached only when its view was found.
        if (ivInfoMoney!= null) {
            ivInfoMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onInfoMoneyClick();
                }
            });
        }
        if (tvConfirm!= null) {
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onConfirmClick();
                }
            });
        }
        if (llChooseFail!= null) {
            llChooseFail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onChooseFailClick();
                }
            });
        }
        // Runs last, after all fields are bound and listeners attached.
        afterViews();
    }

    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // mType changes only when the key is present; otherwise the earlier value stays.
            if (extras_.containsKey("mType")) {
                this.mType = extras_.getString("mType");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so mType follows the new intent.
        readExtras();
    }

    public static class IntentBuilder
            extends intents.ActivityIntentBuilder<ActivityRequestQXCClaim_.IntentBuilder> {
        private android.app.Fragment nativeFragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityRequestQXCClaim_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Support fragment, then native fragment, then the context decides where the result is
            // delivered.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (nativeFragment!= null) {
                    nativeFragment.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

        public ActivityRequestQXCClaim_.IntentBuilder setType(String type) {
            // The key must match the one in readExtras.
            return super.putStringExtra("mType", type);
        }
    }
}
