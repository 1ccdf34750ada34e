package com.meldetec.app.ui.fragment.mine;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the invite page's code field. The page's views and values are private to it, so the
 * watcher changes none of them; the code is checked when the user taps the check button.
 */
class InviteCodeWatcher implements TextWatcher {

    private final InviteFragment fragment;

    InviteCodeWatcher(InviteFragment fragment) {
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
