package com.meldetec.app.ui.personal_center;

import com.core.activity.BaseAbstractActivity;
import com.meldetec.app.bean.PersonalOrderInfo;

/**
 * Loads the learner's order (sign_info) for ActivityPersonalOrder. A reply closes both refresh
 * headers and is shown by bindOrderData; a failed load shows the retry views.
 */
class OrderInfoRequest extends BaseAbstractActivity.RequestCallback<PersonalOrderInfo> {

    final ActivityPersonalOrder activity;

    OrderInfoRequest(ActivityPersonalOrder activity) {
        // RequestCallback is an inner class of BaseAbstractActivity, so it needs an enclosing
        // activity instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(PersonalOrderInfo data) {
        activity.refreshLayout1.refreshComplete();
        activity.refreshLayout2.refreshComplete();
        activity.bindOrderData(data);
    }

    @Override
    public void onFailure() {
        activity.onLoadFailed();
    }
}
