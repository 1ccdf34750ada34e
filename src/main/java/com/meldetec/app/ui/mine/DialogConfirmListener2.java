package com.meldetec.app.ui.mine;

import android.view.View;

import app.common.ActivityNavigator;

/**
 * "Switch account?" confirmed on the sign-up confirmation: opens the login screen.
 */
class DialogConfirmListener2 implements View.OnClickListener {

    final ActivityConfirmApplyInfo activity;

    DialogConfirmListener2(ActivityConfirmApplyInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.startLogin(activity, "ActivityConfirmApplyInfo", -1);
    }
}
