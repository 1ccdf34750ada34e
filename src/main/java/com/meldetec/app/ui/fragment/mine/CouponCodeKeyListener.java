package com.meldetec.app.ui.fragment.mine;

import android.text.InputType;
import android.text.method.NumberKeyListener;

import com.meldetec.app.ui.fragment.base.LoadNetFragment;

/**
 * The coupon code field of the coupon chooser (and of the coupon list) takes letters and digits.
 */
class CouponCodeKeyListener extends NumberKeyListener {

    CouponCodeKeyListener(LoadNetFragment fragment) {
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
