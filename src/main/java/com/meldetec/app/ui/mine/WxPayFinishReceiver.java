package com.meldetec.app.ui.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Gets the local WXPAY_FINISH broadcast sent when the WeChat payment screen returns.
 */
class WxPayFinishReceiver extends BroadcastReceiver {

    final ActivityPayOrder activity;

    WxPayFinishReceiver(ActivityPayOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("WXPAY_FINISH".equals(intent.getAction())) {
            activity.scheduleRefresh();
        }
    }
}
