package com.meldetec.app.ui.fragment.mine;

import android.view.View;

/**
 * "确认" of the free-study page's message: the page stays (the message closes itself).
 */
class DialogConfirmListener implements View.OnClickListener {

    private final FreeStudyFragment fragment;

    DialogConfirmListener(FreeStudyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
