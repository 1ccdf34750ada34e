package com.meldetec.app.ui.fragment.mine;

import com.meldetec.app.ui.personal_center.CancelListener;

/**
 * "确认" of the free-study page's message: the page stays (the message closes itself).
 */
class DialogConfirmListener extends CancelListener {

    DialogConfirmListener(FreeStudyFragment fragment) {
        super(fragment);
    }
}
