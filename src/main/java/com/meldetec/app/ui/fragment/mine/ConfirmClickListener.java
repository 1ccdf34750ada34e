package com.meldetec.app.ui.fragment.mine;

import android.view.View;

import app.common.ActivityNavigator;

/**
 * "Switch account?" confirmed on the sign-up confirmation: opens the login screen.
 */
class ConfirmClickListener implements View.OnClickListener {

    private final ConfirmApplyInfoFragment fragment;

    ConfirmClickListener(ConfirmApplyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.startLogin(fragment.getActivity(), fragment.getFragmentName(), -1);
    }
}
