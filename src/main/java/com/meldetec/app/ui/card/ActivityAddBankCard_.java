/*
 * Prepares ActivityAddBankCard by binding its card number field and copying five string extras
 * (order code, user name, money, user id, user phone) into fields of the same meaning. onCreate
 * registers the activity with this instance's notifier and reads the extras before the parent's
 * onCreate runs, so both are ready inside it. setContentView then triggers the binding of
 * etCardNum. The nested builder writes the same five keys, and setIntent re-reads them when the
 * intent is replaced.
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

/**
 * 添加银行卡的界面
 */
public final class ActivityAddBankCard_
    extends ActivityAddBankCard
    implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier viewChangeHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in viewChangeHelper is what makes the registration in registerViewHelper land
        // on this activity's notifier.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewChangeHelper);
        registerViewHelper(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the earlier notifier undoes the swap once creation is over.
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    private void registerViewHelper(Bundle mHelperSavedInstance) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Extras are copied before super.onCreate so the parent's creation code can use orderCode,
        // money and the user fields.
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
        // Every overload notifies after super, so binding works whichever form the parent uses to
        // set its layout.
        viewChangeHelper.notifyViewChanged((HasViews) this);
    }

    public static AddBankCardIntentBuilder createIntentBuilder(Context context) {
        return new AddBankCardIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On platforms below API 5 a fresh back press (repeat count 0) is turned into
        // onBackPressed, and super still handles the key afterwards.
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
        // etCardNum is null if the layout has no et_card_num view, and the cast throws if that
        // view isn't an EditText.
        etCardNum = ((EditText) finder.findViewById(R.id.et_card_num));
    }

    /**
     * Each field is overwritten only when its key exists, so absent keys leave earlier values
     * alone. Keys mix styles (order_code beside userName, userId, userPhone) and must match the
     * builder setters exactly; for example setMoney("100") stores key money, which here sets money
     * to "100".
     */
    private void readExtras() {
        Bundle mHelperExtras = getIntent().getExtras();
        if (mHelperExtras!= null) {
            if (mHelperExtras.containsKey("order_code")) {
                orderCode  = mHelperExtras .getString("order_code");
            }
            if (mHelperExtras.containsKey("userName")) {
                userName  = mHelperExtras .getString("userName");
            }
            if (mHelperExtras.containsKey("money")) {
                money  = mHelperExtras .getString("money");
            }
            if (mHelperExtras.containsKey("userId")) {
                userId  = mHelperExtras .getString("userId");
            }
            if (mHelperExtras.containsKey("userPhone")) {
                userPhone  = mHelperExtras .getString("userPhone");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading after super.setIntent means getIntent returns the new intent, so fields
        // follow it for the keys it carries.
        readExtras();
    }

    public static class AddBankCardIntentBuilder
        extends ActivityIntentBuilder<AddBankCardIntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public AddBankCardIntentBuilder(Context context) {
            super(context, ActivityAddBankCard_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    // A plain Context has no result callback, so the intent is started without
                    // requestCode or lastOptions.
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

        public AddBankCardIntentBuilder setOrderCode(String orderCode) {
            return super.extra("order_code", orderCode);
        }

        public AddBankCardIntentBuilder setUserName(String userName) {
            return super.extra("userName", userName);
        }

        public AddBankCardIntentBuilder setMoney(String money) {
            return super.extra("money", money);
        }

        public AddBankCardIntentBuilder setUserId(String userId) {
            return super.extra("userId", userId);
        }

        public AddBankCardIntentBuilder setUserPhone(String userPhone) {
            return super.extra("userPhone", userPhone);
        }

    }

}
