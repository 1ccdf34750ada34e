package com.meldetec.app.ui.fragment.mine;

import android.os.CountDownTimer;

/**
 * The free-study form's code button: counts the seconds down on the button while it is disabled,
 * and gives it back at the end.
 */
class VerificationCountDownTimer extends CountDownTimer {

    private final FreeStudyFragment fragment;

    VerificationCountDownTimer(FreeStudyFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        fragment.verifyButton.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        fragment.verifyButton.setText("获取验证码");
        fragment.verifyButton.setClickable(true);
        fragment.verifyButton.setFocusable(true);
        fragment.verifyButton.setEnabled(true);
    }
}
