package com.meldetec.app.ui.fragment.mine;

import android.view.View;

import com.meldetec.app.R;

/**
 * The agreement box: ticks or unticks it; submitOrder sends the order only when it is ticked.
 */
class CheckboxClickListener implements View.OnClickListener {

    private final ConfirmApplyInfoFragment fragment;

    CheckboxClickListener(ConfirmApplyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.protocolAgreed = !fragment.protocolAgreed;
        fragment.checkbox.setImageResource(fragment.protocolAgreed ? R.mipmap.protocol_ok : R.mipmap.protocol_no);
    }
}
