package com.meldetec.app.ui.mine;

import com.core.activity.BaseAbstractActivity;
import com.core.bean.BaseBean;

/**
 * Asks the server to open a payment for the order (pay/apply). The reply is parsed into the class
 * the pay way calls for (WXPayInfo, AlipayInfo or a plain BaseBean) and handed to handlePayInfo.
 */
class PayRequest extends BaseAbstractActivity.RequestCallback<BaseBean> {

    final ActivityPayOrder activity;

    PayRequest(ActivityPayOrder activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseBean data) {
        activity.handlePayInfo(data);
    }
}
