package com.meldetec.app.ui.mine;

import android.view.View;

/**
 * "Switch account?" declined on the sign-up confirmation: the dialog closes and the form stays.
 */
class DialogCancelListener2 implements View.OnClickListener {

    final ActivityConfirmApplyInfo activity;

    DialogCancelListener2(ActivityConfirmApplyInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
