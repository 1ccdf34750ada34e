package com.meldetec.app.ui.fragment.personcenter;

import android.view.View;

import helper.PhoneCaller;

/**
 * "确认" in the contact page's call prompt: calls the customer service number (without its hyphens).
 */
class CouponListKeyListener implements View.OnClickListener {

    private final PersonalContactFragment fragment;

    CouponListKeyListener(PersonalContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PhoneCaller.call(fragment.phoneDigits);
    }
}
