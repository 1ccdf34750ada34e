package com.meldetec.app.ui.personal_center;

import com.core.activity.BaseAbstractActivity;
import com.meldetec.app.bean.CancelOrderInfo;

/**
 * Cancels the unpaid order (cancle_sign). Only a successful reply changes the page; a refused one
 * has already shown the server's message.
 */
class CancelOrderRequest extends BaseAbstractActivity.RequestCallback<CancelOrderInfo> {

    final ActivityPersonalOrder activity;

    CancelOrderRequest(ActivityPersonalOrder activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(CancelOrderInfo data) {
        activity.onCancelSuccess(data);
    }
}
