package com.meldetec.app.ui.mine;

import android.view.View;

/**
 * The deposit switch: shows or hides the deposit row; submitOrder checks the amount only while it
 * is on.
 */
class SwitchClickListener implements View.OnClickListener {

    final ActivityConfirmApplyInfo activity;

    SwitchClickListener(ActivityConfirmApplyInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.needDeposit = !activity.needDeposit;
        activity.switchImage.setSelected(activity.needDeposit);
        activity.inputMoneyLayout.setVisibility(activity.needDeposit ? View.VISIBLE : View.GONE);
    }
}
