package com.meldetec.app.ui.fragment.mine;

import android.view.View;

/**
 * The deposit switch: shows or hides the deposit row; submitOrder checks the amount only while it
 * is on.
 */
class SwitchClickListener implements View.OnClickListener {

    private final ConfirmApplyInfoFragment fragment;

    SwitchClickListener(ConfirmApplyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.moneyInputEnabled = !fragment.moneyInputEnabled;
        fragment.switchOrder.setSelected(fragment.moneyInputEnabled);
        fragment.moneyInputLayout.setVisibility(fragment.moneyInputEnabled ? View.VISIBLE : View.GONE);
    }
}
