package com.meldetec.app.ui.fragment.mine;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The agreement title in the sign-up confirmation's "I have read and agree" line, shown as a link.
 * The agreement's address is in no file, so a tap opens nothing.
 */
class AgreementSpan extends ClickableSpan {

    private final ConfirmApplyInfoFragment fragment;

    AgreementSpan(ConfirmApplyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
    }
}
