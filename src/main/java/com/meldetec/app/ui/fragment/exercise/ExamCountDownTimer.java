package com.meldetec.app.ui.fragment.exercise;

import android.os.CountDownTimer;

/**
 * The exam clock: shows the time left each second and counts the time used; at the end it asks
 * to hand in the paper.
 */
class ExamCountDownTimer extends CountDownTimer {

    private final ExamAnswerFragment fragment;

    ExamCountDownTimer(ExamAnswerFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        fragment.elapsedTime += 1000;
        fragment.examTimeText.setText(fragment.formatTime(millisUntilFinished));
    }

    @Override
    public void onFinish() {
        fragment.examTimeText.setText("00:00");
        fragment.showCommitDialog();
    }
}
