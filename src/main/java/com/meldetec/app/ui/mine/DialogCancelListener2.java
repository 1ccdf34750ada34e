package com.meldetec.app.ui.mine;

import com.meldetec.app.ui.personal_center.CancelListener;

/**
 * "Switch account?" declined on the sign-up confirmation: the dialog closes and the form stays.
 */
class DialogCancelListener2 extends CancelListener {

    DialogCancelListener2(ActivityConfirmApplyInfo activity) {
        super(activity);
    }
}
