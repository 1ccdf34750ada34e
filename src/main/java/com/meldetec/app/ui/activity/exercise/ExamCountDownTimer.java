package com.meldetec.app.ui.activity.exercise;

import android.os.CountDownTimer;

/**
 * ActivityAnswer's exam clock: shows the time left each second and counts the time used; when
 * the time is up the paper is handed in.
 */
class ExamCountDownTimer extends CountDownTimer {

    private final ActivityAnswer activity;

    ExamCountDownTimer(ActivityAnswer activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.examElapsed += 1000;
        activity.examTimeText.setText(activity.formatTime(millisUntilFinished));
    }

    @Override
    public void onFinish() {
        activity.examTimeText.setText("00:00");
        activity.openExamFinish("2".equals(activity.subjectType) ? activity.rightCount * 2 : activity.rightCount);
    }
}
