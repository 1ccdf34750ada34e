package com.meldetec.app.ui.mine;

import com.core.activity.BaseAbstractActivity;
import com.meldetec.app.bean.PayTypeInfo;

/**
 * Loads the ways to pay (sign/paylist) for the pay screen.
 */
class PayWayListRequest extends BaseAbstractActivity.RequestCallback<PayTypeInfo> {

    final ActivityPayOrder activity;

    PayWayListRequest(ActivityPayOrder activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(PayTypeInfo data) {
        activity.handlePayWayInfo(data);
    }
}
