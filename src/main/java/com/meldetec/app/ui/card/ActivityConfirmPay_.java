package com.meldetec.app.ui.card;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldetec.app.R;
import util.BackPressCounter;
import builder.ActivityIntentBuilder;
import viewchange.ExtrasInjectable;
import viewchange.Injector;
import viewchange.ViewFinder;

/*
确定付款界面
 */
public final class ActivityConfirmPay_
    extends ActivityConfirmPay
    implements ViewFinder, ExtrasInjectable {


    /**
     * Each screen instance owns its injector. onCreate makes it current only while the base
     * onCreate runs, then restores the previous one.
     */
    private final Injector viewChangeHelper = new Injector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Injector previous = Injector.replaceCurrent(viewChangeHelper);
        registerViewHelper(savedInstanceState);
        super.onCreate(savedInstanceState);
        Injector.replaceCurrent(previous);
        setContentView(R.layout.activity_confirm_pay);
    }

    private void registerViewHelper(Bundle mHelperSavedInstance) {
        Injector.register((ExtrasInjectable) this);
        // Extras are read before the base onCreate, so all eight payment fields are set when it
        // runs.
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangeHelper.inject((ViewFinder) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangeHelper.inject((ViewFinder) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangeHelper.inject((ViewFinder) this);
    }

    public static ConfirmPayIntentBuilder createIntentBuilder(Context context) {
        return new ConfirmPayIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press counts, not held-key repeats, and only while the counter is
        // below 5. The event still reaches the base handler either way.
        if ((BackPressCounter.getCount() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void findViews(ViewFinder finder) {
        codeTimeView = ((TextView) finder.findViewById(R.id.tv_code_time));
        confirmPayView = ((TextView) finder.findViewById(R.id.tv_confirm_pay));
        codeEdit = ((EditText) finder.findViewById(R.id.et_code));
        phoneInfoView = ((TextView) finder.findViewById(R.id.tv_phone_info));
        // Each click handler is attached only if the layout has that view.
        if (codeTimeView!= null) {
            codeTimeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ActivityConfirmPay_.this.onCodeTimeClick();
                }

            });
        }
        if (confirmPayView!= null) {
            confirmPayView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ActivityConfirmPay_.this.onConfirmPayClick();
                }

            });
        }
        // Called after the four view fields and both click handlers are set.
        initViews();
    }

    private void readExtras() {
        Bundle mHelperExtras = getIntent().getExtras();
        if (mHelperExtras!= null) {
            // Each of the eight fields changes only if its key is present. Absent keys or null
            // extras keep the current values. A value of another type under a key reads as null.
            if (mHelperExtras.containsKey("sign_id")) {
                signId  = mHelperExtras .getString("sign_id");
            }
            if (mHelperExtras.containsKey("order_code")) {
                orderCode  = mHelperExtras .getString("order_code");
            }
            if (mHelperExtras.containsKey("bankId")) {
                bankId  = mHelperExtras .getString("bankId");
            }
            if (mHelperExtras.containsKey("name")) {
                name  = mHelperExtras .getString("name");
            }
            if (mHelperExtras.containsKey("money")) {
                money  = mHelperExtras .getString("money");
            }
            if (mHelperExtras.containsKey("phone")) {
                phone  = mHelperExtras .getString("phone");
            }
            if (mHelperExtras.containsKey("card_exp")) {
                cardExp  = mHelperExtras .getString("card_exp");
            }
            if (mHelperExtras.containsKey("id")) {
                id  = mHelperExtras .getString("id");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras from the replacing intent. Fields it does not carry stay as they were.
        readExtras();
    }

    public static class ConfirmPayIntentBuilder
        extends ActivityIntentBuilder<ConfirmPayIntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ConfirmPayIntentBuilder(Context context) {
            super(context, ActivityConfirmPay_.class);
        }

        @Override
        public void start(int requestCode) {
            // A support fragment takes precedence over a platform fragment, so the result returns
            // to it. With neither set, the builder starts the screen itself.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    super.start(requestCode);
                }
            }
        }

        public ConfirmPayIntentBuilder setSignId(String signId) {
            // Keys here must match readExtras exactly. They mix snake_case and camelCase.
            return super.put("sign_id", signId);
        }

        public ConfirmPayIntentBuilder setOrderCode(String orderCode) {
            return super.put("order_code", orderCode);
        }

        public ConfirmPayIntentBuilder setBankId(String bankId) {
            return super.put("bankId", bankId);
        }

        public ConfirmPayIntentBuilder setName(String name) {
            return super.put("name", name);
        }

        public ConfirmPayIntentBuilder setMoney(String money) {
            return super.put("money", money);
        }

        public ConfirmPayIntentBuilder setPhone(String phone) {
            return super.put("phone", phone);
        }

        public ConfirmPayIntentBuilder setCardExp(String cardExp) {
            return super.put("card_exp", cardExp);
        }

        public ConfirmPayIntentBuilder setId(String id) {
            return super.put("id", id);
        }

    }

}
