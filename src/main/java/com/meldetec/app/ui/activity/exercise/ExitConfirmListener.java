package com.meldetec.app.ui.activity.exercise;

import android.view.View;

/**
 * The practice summary's confirm: keeps where the learner stopped and leaves the screen.
 */
class ExitConfirmListener implements View.OnClickListener {

    private final ActivityAnswer activity;

    ExitConfirmListener(ActivityAnswer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveProgress();
        activity.finish();
    }
}
