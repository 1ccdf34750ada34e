package com.meldetec.app.ui.mine;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The agreement title in the sign-up confirmation's "I have read and agree" line, shown as a link.
 * The agreement's address is in no file, so a tap opens nothing.
 */
class ProtocolSpan extends ClickableSpan {

    final ActivityConfirmApplyInfo activity;

    ProtocolSpan(ActivityConfirmApplyInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
    }
}
