package com.meldetec.app.ui.personal_center;

import android.view.View;

/**
 * "取消" of the cancel-order dialog: keeps the order. The dialog closes itself.
 */
class CancelListener implements View.OnClickListener {

    final ActivityPersonalOrder activity;

    CancelListener(ActivityPersonalOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
