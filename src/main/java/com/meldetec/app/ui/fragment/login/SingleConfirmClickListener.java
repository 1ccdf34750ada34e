package com.meldetec.app.ui.fragment.login;

import android.view.View;

/**
 * LoginFragment1's long press on the login form; like the older password login screen's
 * (ui.activity.ActivityPwdLogin), it doesn't consume the press.
 */
class SingleConfirmClickListener implements View.OnLongClickListener {

    private final LoginFragment1 fragment;

    SingleConfirmClickListener(LoginFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
