package com.meldetec.app.ui.fragment.login;

import android.view.View;

/**
 * LoginFragment1's long press on the login form; like the older password login screen's
 * (ui.activity.ActivityPwdLogin), it doesn't consume the press. The contact page's long press is
 * the same.
 */
public class LoginLongClickListener implements View.OnLongClickListener {

    public LoginLongClickListener(Object owner) {
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
