package com.meldetec.app.ui.personal_center;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.core.wigets.Alert;

import pay.PayResult;

/**
 * Receives Alipay's result text from AlipayRunnable (message 1). Alipay's own status is not taken
 * as paid: the page always asks the server for the result (queryAlipayResult), and only the
 * server's answer counts. "8000" (still confirming) and failures are told to the user first.
 */
class PayMessageHandler extends Handler {

    final ActivityPersonalOrder activity;

    PayMessageHandler(ActivityPersonalOrder activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.parse();
                String resultStatus = payResult.getResultStatus();
                if (!TextUtils.equals(resultStatus, "9000")) {
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Alert.toast("支付结果确认中");
                    } else {
                        Alert.toast("取消支付");
                    }
                }
                activity.queryAlipayResult();
                break;
            default:
                break;
        }
    }
}
