package com.meldetec.app.ui.personal_center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Gets the local WXPAY_FINISH broadcast sent when the WeChat payment screen returns, and asks the
 * server for the payment's result; only the server's answer counts as paid.
 */
class WxPayFinishReceiver extends BroadcastReceiver {

    final ActivityPersonalOrder activity;

    WxPayFinishReceiver(ActivityPersonalOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("WXPAY_FINISH".equals(intent.getAction())) {
            activity.queryWxPayResult();
        }
    }
}
