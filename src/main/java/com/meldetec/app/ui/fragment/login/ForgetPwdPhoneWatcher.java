package com.meldetec.app.ui.fragment.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * ForgetPwdFragment's watcher on the phone and both password fields; like the main version's reset screen's watcher, it acts on no change.
 */
class ForgetPwdPhoneWatcher implements TextWatcher {

    private final ForgetPwdFragment fragment;

    ForgetPwdPhoneWatcher(ForgetPwdFragment fragment) {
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
