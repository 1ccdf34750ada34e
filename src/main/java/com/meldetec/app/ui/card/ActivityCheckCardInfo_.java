/*
 * Prepares ActivityCheckCardInfo, a screen with edit fields for name, id card, phone and expiry
 * beside bank name and number views. Before the parent's onCreate, the activity registers with
 * this instance's notifier and copies the order code, money and a BeanAddBandCard from the intent.
 * When a layout is set, onViewChanged looks up twelve views. It routes clicks on the two note
 * images to the parent's onClick(View) and focus changes of the four edit fields to its
 * onFocusChange(View, boolean). The builder writes the same three extras.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.BeanAddBandCard;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

/**
 *添加银行卡  认证信息输入
 */
public final class ActivityCheckCardInfo_
    extends ActivityCheckCardInfo
    implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier viewChangeHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in registerViewHelper targets the current notifier, hence the swap to
        // viewChangeHelper first and the restore after super.onCreate.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewChangeHelper);
        registerViewHelper(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    private void registerViewHelper(Bundle mHelperSavedInstance) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Extras are in place before the parent's onCreate, so bankCardBean and the strings can be
        // used there.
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
        // Notifying after super has attached the layout lets onViewChanged find the views and hook
        // up listeners each time a layout is set.
        viewChangeHelper.notifyViewChanged((HasViews) this);
    }

    public static CheckCardInfoIntentBuilder createIntentBuilder(Context context) {
        return new CheckCardInfoIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        // Below API 5, the first back press (repeat count 0) is mapped to onBackPressed before
        // super sees the key.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // The edit fields come from ids named tv_phone, tv_time, tv_id and tv_name; each cast
        // throws ClassCastException if the view there isn't an EditText.
        etPhone = ((EditText) finder.findViewById(R.id.tv_phone));
        etExpiry = ((EditText) finder.findViewById(R.id.tv_time));
        tvBankName = ((TextView) finder.findViewById(R.id.tv_bank_name));
        tvBankNum = ((TextView) finder.findViewById(R.id.tv_bank_num));
        tvNext = ((TextView) finder.findViewById(R.id.to_next));
        llExpiry = ((LinearLayout) finder.findViewById(R.id.ll_time));
        // viewExpiry is kept as a plain View with no cast, so any view type works for view_time.
        viewExpiry = finder.findViewById(R.id.view_time);
        ivExpiryNote = ((ImageView) finder.findViewById(R.id.tv_time_note));
        ivBankLogo = ((ImageView) finder.findViewById(R.id.img_bank));
        etIdCard = ((EditText) finder.findViewById(R.id.tv_id));
        ivNote = ((ImageView) finder.findViewById(R.id.tv_note));
        etName = ((EditText) finder.findViewById(R.id.tv_name));
        // Both note images share one onClick(View), so the parent must tell them apart by the view
        // passed in. A view missing from the layout just gets no listener.
        if (ivExpiryNote!= null) {
            ivExpiryNote.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ActivityCheckCardInfo_.this.onClick(view);
                }

            });
        }
        if (ivNote!= null) {
            ivNote.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ActivityCheckCardInfo_.this.onClick(view);
                }

            });
        }
        if (etName!= null) {
            // The handler runs on both gaining and losing focus; onFocusChange switches on the view id
            // (ActivityCheckCardInfo clears that field's hint).
            etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean focus) {
                    ActivityCheckCardInfo_.this.onFocusChange(view, focus);
                }

            });
        }
        // etIdCard, etPhone and etExpiry get the same forwarding as etName, each guarded against a
        // null lookup.
        if (etIdCard!= null) {
            etIdCard.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean focus) {
                    ActivityCheckCardInfo_.this.onFocusChange(view, focus);
                }

            });
        }
        if (etPhone!= null) {
            etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean focus) {
                    ActivityCheckCardInfo_.this.onFocusChange(view, focus);
                }

            });
        }
        if (etExpiry!= null) {
            etExpiry.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean focus) {
                    ActivityCheckCardInfo_.this.onFocusChange(view, focus);
                }

            });
        }
    }

    /**
     * Only keys present in the extras overwrite fields, and with no extras at all nothing changes.
     * The bean travels under the key beanAddBandCard but lands in bankCardBean.
     */
    private void readExtras() {
        Bundle mHelperExtras = getIntent().getExtras();
        if (mHelperExtras!= null) {
            if (mHelperExtras.containsKey("order_code")) {
                orderCode  = mHelperExtras .getString("order_code");
            }
            if (mHelperExtras.containsKey("money")) {
                money  = mHelperExtras .getString("money");
            }
            if (mHelperExtras.containsKey("beanAddBandCard")) {
                // The cast throws ClassCastException if the extra holds a different Serializable
                // type.
                bankCardBean  = ((BeanAddBandCard) mHelperExtras .getSerializable("beanAddBandCard"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Calling after super.setIntent means getIntent already returns newIntent, so the fields
        // pick up its extras.
        readExtras();
    }

    public static class CheckCardInfoIntentBuilder
        extends ActivityIntentBuilder<CheckCardInfoIntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public CheckCardInfoIntentBuilder(Context context) {
            super(context, ActivityCheckCardInfo_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    // Only an Activity context can start for a result; any other context falls
                    // back to startActivity, and requestCode is lost.
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

        public CheckCardInfoIntentBuilder setOrderCode(String orderCode) {
            return super.extra("order_code", orderCode);
        }

        public CheckCardInfoIntentBuilder setMoney(String money) {
            return super.extra("money", money);
        }

        /**
         * The key must match the one readExtras checks exactly, even though the field there is
         * named bankCardBean.
         */
        public CheckCardInfoIntentBuilder setBeanAddBandCard(BeanAddBandCard beanAddBandCard) {
            return super.extra("beanAddBandCard", beanAddBandCard);
        }

    }

}
