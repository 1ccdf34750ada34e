package com.meldetec.app.ui.personal_center;

import com.core.activity.BaseAbstractActivity;
import com.meldetec.app.bean.PayCallBackInfo;

/**
 * Asks the server for the result of the last Alipay payment (pay_result). Only the server's
 * answer counts as paid; onPayResult acts on it.
 */
class PayResultRequest extends BaseAbstractActivity.RequestCallback<PayCallBackInfo> {

    final ActivityPersonalOrder activity;

    PayResultRequest(ActivityPersonalOrder activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(PayCallBackInfo data) {
        activity.onPayResult(data);
    }
}
