package com.meldetec.app.ui.fragment.personcenter;

import android.view.View;

import helper.PhoneCaller;

/**
 * "确认" in the contact page's call prompt: calls the customer service number (without its hyphens).
 */
class ConfirmCallListener implements View.OnClickListener {

    private final PersonalContactFragment fragment;

    ConfirmCallListener(PersonalContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PhoneCaller.call(fragment.phoneDigits);
    }
}
