package com.meldetec.app.ui.fragment.login;

import com.meldetec.app.R;

/**
 * Runs 500 ms after LoginFragment.cancelCountdown: gives the code button back with its first text.
 */
class LoginCancelRunnable implements Runnable {

    private final LoginFragment fragment;

    LoginCancelRunnable(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.verificationButton.setEnabled(true);
        fragment.verificationButton.setText(R.string.send_code);
    }
}
