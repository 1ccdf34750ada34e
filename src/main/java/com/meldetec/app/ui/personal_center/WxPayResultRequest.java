package com.meldetec.app.ui.personal_center;

import com.core.activity.BaseAbstractActivity;
import com.meldetec.app.bean.PayCallBackInfo;

/**
 * Asks the server for the result of the last WeChat payment (pay_result) once WeChat reports back.
 * Only a successful reply reaches handleActivityPayResult.
 */
class WxPayResultRequest extends BaseAbstractActivity.RequestCallback<PayCallBackInfo> {

    final ActivityPersonalOrder activity;

    WxPayResultRequest(ActivityPersonalOrder activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(PayCallBackInfo data) {
        activity.handleActivityPayResult(data);
    }
}
