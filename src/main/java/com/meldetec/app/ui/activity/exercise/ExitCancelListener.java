package com.meldetec.app.ui.activity.exercise;

import android.view.View;

/**
 * The dialog's "stay" button: the dialog closes and the learner goes on answering.
 */
class ExitCancelListener implements View.OnClickListener {

    private final ActivityAnswer activity;

    ExitCancelListener(ActivityAnswer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
