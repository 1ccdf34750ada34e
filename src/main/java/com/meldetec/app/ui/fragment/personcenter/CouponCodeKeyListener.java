package com.meldetec.app.ui.fragment.personcenter;

import android.view.View;

/**
 * Long press on the contact page's address and phone area: not consumed (as the old login page's long press).
 */
class CouponCodeKeyListener implements View.OnLongClickListener {

    private final PersonalContactFragment fragment;

    CouponCodeKeyListener(PersonalContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
