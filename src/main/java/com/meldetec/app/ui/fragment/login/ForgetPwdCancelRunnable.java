package com.meldetec.app.ui.fragment.login;

import com.meldetec.app.R;

/**
 * Runs 500 ms after ForgetPwdFragment.cancelCountdown: gives the code button back with its first text.
 */
class ForgetPwdCancelRunnable implements Runnable {

    private final ForgetPwdFragment fragment;

    ForgetPwdCancelRunnable(ForgetPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.verificationButton.setEnabled(true);
        fragment.verificationButton.setText(R.string.send_code);
    }
}
