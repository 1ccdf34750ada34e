package com.meldetec.app.ui.activity.exercise;

import com.core.activity.BaseAbstractActivity;
import com.core.bean.BaseBean;

/**
 * Sends the answer records kept while offline (exam/join_log); once the server takes them they
 * are no longer pending.
 */
class JoinLogRequest extends BaseAbstractActivity.RequestCallback<BaseBean> {

    private final ActivityAnswer activity;

    JoinLogRequest(ActivityAnswer activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseBean data) {
        activity.clearLogFlags();
    }
}
