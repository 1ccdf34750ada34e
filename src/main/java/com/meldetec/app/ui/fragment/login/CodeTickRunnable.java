package com.meldetec.app.ui.fragment.login;

import android.widget.Button;

/**
 * One countdown tick on the UI thread, of LoginFragment's or ForgetPwdFragment's code button: shows the seconds left,
 * and at 0 cancels the countdown (which gives the button back).
 */
class CodeTickRunnable implements Runnable {

    /** The fragment whose code button counts down. */
    interface Countdown {

        /** The seconds left, counted down by one after they are read. */
        int countDown();

        void cancelCountdown();
    }

    private final Countdown fragment;
    private final Button button;

    CodeTickRunnable(Countdown fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void run() {
        int left = fragment.countDown();
        if (left <= 0) {
            fragment.cancelCountdown();
        } else {
            button.setText(left + "s");
        }
    }
}
