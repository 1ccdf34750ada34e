package com.meldetec.app.ui.personal_center;

import android.view.View;

/**
 * "确认" of the cancel-order dialog: sends the cancel request. The dialog closes itself.
 */
class ConfirmListener implements View.OnClickListener {

    final ActivityPersonalOrder activity;

    ConfirmListener(ActivityPersonalOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestCancelOrder();
    }
}
