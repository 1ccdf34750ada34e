package com.meldetec.app.ui.fragment.personcenter;

import android.view.View;

/**
 * "取消" in the contact page's call prompt: nothing more (the prompt closes itself).
 */
class CouponPtrHandler implements View.OnClickListener {

    private final PersonalContactFragment fragment;

    CouponPtrHandler(PersonalContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
