package com.meldetec.app.ui.fragment.login;

/**
 * Runs 500 ms after ForgetPwdFragment.cancelCountdown; the same as LoginCancelRunnable, under the name its caller uses.
 */
class ForgetPwdCancelRunnable extends LoginCancelRunnable {

    ForgetPwdCancelRunnable(ForgetPwdFragment fragment) {
        super(fragment.verificationButton);
    }
}
