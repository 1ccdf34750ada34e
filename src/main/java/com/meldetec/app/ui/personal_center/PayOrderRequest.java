package com.meldetec.app.ui.personal_center;

import com.core.activity.BaseAbstractActivity;
import com.core.bean.BaseBean;

/**
 * Asks the server to open a payment for the order (pay/apply). The reply is parsed into the class
 * the caller picked for the pay type (WXPayInfo or AlipayInfo) and handed to onPayInfoReceived,
 * which starts that payment. Nothing is paid until the server later confirms it.
 */
class PayOrderRequest extends BaseAbstractActivity.RequestCallback<BaseBean> {

    final ActivityPersonalOrder activity;

    PayOrderRequest(ActivityPersonalOrder activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseBean data) {
        activity.onPayInfoReceived(data);
    }
}
