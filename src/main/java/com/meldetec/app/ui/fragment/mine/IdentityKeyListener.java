package com.meldetec.app.ui.fragment.mine;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * The identity card field takes digits and the check letter X only.
 */
class IdentityKeyListener extends NumberKeyListener {

    private final ConfirmApplyInfoFragment fragment;

    IdentityKeyListener(ConfirmApplyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected char[] getAcceptedChars() {
        return "0123456789Xx".toCharArray();
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }
}
