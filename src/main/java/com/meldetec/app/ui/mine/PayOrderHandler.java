package com.meldetec.app.ui.mine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.core.wigets.Alert;

import pay.PayResult;

/**
 * Receives Alipay's result text from AlipayRunnable (message 1). Only "9000" (paid) goes on to
 * scheduleRefresh; "8000" (still confirming) and failures are told to the user.
 */
class PayOrderHandler extends Handler {

    final ActivityPayOrder activity;

    PayOrderHandler(ActivityPayOrder activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            PayResult payResult = new PayResult((String) msg.obj);
            payResult.parse();
            String resultStatus = payResult.getResultStatus();
            if (TextUtils.equals(resultStatus, "9000")) {
                activity.scheduleRefresh();
            } else if (TextUtils.equals(resultStatus, "8000")) {
                Alert.toast("支付结果确认中");
            } else {
                Alert.toast("支付失败");
            }
        }
    }
}
