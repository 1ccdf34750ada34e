package com.meldetec.app.ui.fragment.login;

import android.widget.Button;

import com.meldetec.app.R;

/**
 * Runs 500 ms after LoginFragment.cancelCountdown (and ForgetPwdFragment's): gives the code button back with its first text.
 */
class LoginCancelRunnable implements Runnable {

    private final Button button;

    LoginCancelRunnable(LoginFragment fragment) {
        this(fragment.verificationButton);
    }

    LoginCancelRunnable(Button button) {
        this.button = button;
    }

    @Override
    public void run() {
        button.setEnabled(true);
        button.setText(R.string.send_code);
    }
}
