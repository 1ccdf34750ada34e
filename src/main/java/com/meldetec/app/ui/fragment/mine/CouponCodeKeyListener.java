package com.meldetec.app.ui.fragment.mine;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * The coupon code field of the coupon chooser takes letters and digits.
 */
class CouponCodeKeyListener extends NumberKeyListener {

    private final CouponFragment fragment;

    CouponCodeKeyListener(CouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected char[] getAcceptedChars() {
        return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }
}
