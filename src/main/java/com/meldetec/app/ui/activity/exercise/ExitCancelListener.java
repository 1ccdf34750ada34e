package com.meldetec.app.ui.activity.exercise;

import com.meldetec.app.ui.personal_center.CancelListener;

/**
 * The dialog's "stay" button: the dialog closes and the learner goes on answering.
 */
class ExitCancelListener extends CancelListener {

    ExitCancelListener(ActivityAnswer activity) {
        super(activity);
    }
}
