package com.meldetec.app.ui.personal_center;

import android.content.DialogInterface;

/**
 * "确定" of the warning that Alipay is not configured: only closes the warning, no payment starts.
 */
class ConfigWarningListener implements DialogInterface.OnClickListener {

    final ActivityPersonalOrder activity;

    ConfigWarningListener(ActivityPersonalOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
