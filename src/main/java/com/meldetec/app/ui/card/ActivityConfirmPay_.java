/*
 * Prepares ActivityConfirmPay by copying eight string extras into its fields and binding the
 * tv_code_time, tv_confirm_pay, et_code and tv_phone_info views. The extras are read and the
 * activity is registered with this instance's notifier before the parent's onCreate, and
 * setContentView later fills the view fields. Clicks on the two text views both reach the parent's
 * onClick(View). The builder's setters write the same keys readExtras reads, including name and
 * id, which land in cardName and cardIdentity.
 */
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
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

/*
确定付款界面
 */
public final class ActivityConfirmPay_
    extends ActivityConfirmPay
    implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier viewChangeHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes viewChangeHelper current so this activity registers with it, and the
        // previous notifier returns after super.onCreate.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewChangeHelper);
        registerViewHelper(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    private void registerViewHelper(Bundle mHelperSavedInstance) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // All eight fields are set before the parent's onCreate, so it can use them right away.
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangeHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangeHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Binding follows the layout attach in every overload, so the lookups find the views.
        viewChangeHelper.notifyViewChanged((HasViews) this);
    }

    public static ConfirmPayIntentBuilder createIntentBuilder(Context context) {
        return new ConfirmPayIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For platforms below API 5, a back press with repeat count 0 also calls onBackPressed,
        // then super runs as usual.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        codeTimeView = ((TextView) finder.findViewById(R.id.tv_code_time));
        confirmPayView = ((TextView) finder.findViewById(R.id.tv_confirm_pay));
        // codeInput must be an EditText at et_code, or the cast throws.
        codeInput = ((EditText) finder.findViewById(R.id.et_code));
        phoneInfoView = ((TextView) finder.findViewById(R.id.tv_phone_info));
        // codeTimeView and confirmPayView share one onClick(View), which must branch on the view
        // it receives. A null lookup leaves that view without a listener.
        if (codeTimeView!= null) {
            codeTimeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ActivityConfirmPay_.this.onClick(view);
                }

            });
        }
        if (confirmPayView!= null) {
            confirmPayView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ActivityConfirmPay_.this.onClick(view);
                }

            });
        }
    }

    /**
     * A field changes only when its key is present, so missing keys keep earlier values. Key and
     * field names differ for name (cardName) and id (cardIdentity); for example setName("card") on
     * the builder stores key name, and this sets cardName to "card".
     */
    private void readExtras() {
        Bundle mHelperExtras = getIntent().getExtras();
        if (mHelperExtras!= null) {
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
                cardName  = mHelperExtras .getString("name");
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
                cardIdentity  = mHelperExtras .getString("id");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading after super.setIntent uses the new intent, and keys it lacks leave the fields
        // as they were.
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
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    // Without an Activity context, the intent is started plainly and requestCode
                    // and lastOptions are ignored.
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

        public ConfirmPayIntentBuilder setSignId(String signId) {
            return super.extra("sign_id", signId);
        }

        public ConfirmPayIntentBuilder setOrderCode(String orderCode) {
            return super.extra("order_code", orderCode);
        }

        public ConfirmPayIntentBuilder setBankId(String bankId) {
            return super.extra("bankId", bankId);
        }

        /**
         * Writes key name, which readExtras copies into cardName.
         */
        public ConfirmPayIntentBuilder setName(String name) {
            return super.extra("name", name);
        }

        public ConfirmPayIntentBuilder setMoney(String money) {
            return super.extra("money", money);
        }

        public ConfirmPayIntentBuilder setPhone(String phone) {
            return super.extra("phone", phone);
        }

        public ConfirmPayIntentBuilder setCardExp(String cardExp) {
            return super.extra("card_exp", cardExp);
        }

        /**
         * Writes key id, which readExtras copies into cardIdentity.
         */
        public ConfirmPayIntentBuilder setId(String id) {
            return super.extra("id", id);
        }

    }

}
