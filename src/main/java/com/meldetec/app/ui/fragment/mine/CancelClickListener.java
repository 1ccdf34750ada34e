package com.meldetec.app.ui.fragment.mine;

import android.view.View;

/**
 * "Switch account?" declined on the sign-up confirmation: the dialog closes and the form stays.
 */
class CancelClickListener implements View.OnClickListener {

    private final ConfirmApplyInfoFragment fragment;

    CancelClickListener(ConfirmApplyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
