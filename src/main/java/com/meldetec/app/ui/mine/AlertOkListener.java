package com.meldetec.app.ui.mine;

import android.content.DialogInterface;

/**
 * OK on the missing-Alipay-configuration warning: closes the pay screen.
 */
class AlertOkListener implements DialogInterface.OnClickListener {

    final ActivityPayOrder activity;

    AlertOkListener(ActivityPayOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
