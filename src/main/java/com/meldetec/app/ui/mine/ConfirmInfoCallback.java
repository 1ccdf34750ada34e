package com.meldetec.app.ui.mine;

import android.view.View;

import com.core.activity.BaseAbstractActivity;
import com.meldetec.app.bean.ConfirmInfo;

/**
 * The order to confirm (sign/apply) for the sign-up confirmation; the form, hidden until then, shows
 * once the reply is in.
 */
class ConfirmInfoCallback extends BaseAbstractActivity.RequestCallback<ConfirmInfo> {

    final ActivityConfirmApplyInfo activity;

    ConfirmInfoCallback(ActivityConfirmApplyInfo activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(ConfirmInfo data) {
        ActivityConfirmApplyInfo.access$6600(activity, data);
    }

    @Override
    public void onFinish() {
        activity.scrollView.setVisibility(View.VISIBLE);
    }
}
