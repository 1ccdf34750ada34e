package com.meldetec.app.ui.fragment.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * ForgetPwdFragment's watcher on the code field; like the main version's reset screen's watcher, it acts on no change.
 */
class ForgetPwdCodeWatcher implements TextWatcher {

    private final ForgetPwdFragment fragment;

    ForgetPwdCodeWatcher(ForgetPwdFragment fragment) {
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
