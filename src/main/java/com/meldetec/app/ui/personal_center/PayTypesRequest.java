package com.meldetec.app.ui.personal_center;

import com.core.activity.BaseAbstractActivity;
import com.meldetec.app.bean.PayTypeInfo;

/**
 * Loads the ways the order page can be paid (paylist). Like the order load, a reply closes both
 * refresh headers and a failed load shows the retry views.
 */
class PayTypesRequest extends BaseAbstractActivity.RequestCallback<PayTypeInfo> {

    final ActivityPersonalOrder activity;

    PayTypesRequest(ActivityPersonalOrder activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(PayTypeInfo data) {
        activity.refreshLayout1.refreshComplete();
        activity.refreshLayout2.refreshComplete();
        activity.onPayTypesLoaded(data);
    }

    @Override
    public void onFailure() {
        activity.onLoadFailed();
    }
}
