package com.meldetec.app.ui.fragment.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * LoginFragment1's watcher on the phone field; like the older password login screen's
 * (ui.activity.ActivityPwdLogin), it acts on no change.
 */
class ScrollStateListener implements TextWatcher {

    private final LoginFragment1 fragment;

    ScrollStateListener(LoginFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
