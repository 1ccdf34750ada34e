package com.meldetec.app.ui.activity.exercise;

import com.core.activity.BaseAbstractActivity;
import com.core.bean.BaseBean;

/**
 * Sends one answer's record (exam/join_log). Taken: no record is pending any more; else the
 * question's record stays pending, to be sent when the network comes back.
 */
class SaveRecordRequest extends BaseAbstractActivity.RequestCallback<BaseBean> {

    private final ActivityAnswer activity;
    private final String questionId;

    SaveRecordRequest(ActivityAnswer activity, String questionId) {
        activity.super();
        this.activity = activity;
        this.questionId = questionId;
    }

    @Override
    public void onSuccess(BaseBean data) {
        activity.clearLogFlags();
    }

    @Override
    public void onFailure() {
        activity.updateRecordLog(questionId, true);
    }
}
