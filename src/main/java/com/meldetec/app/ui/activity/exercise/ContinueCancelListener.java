package com.meldetec.app.ui.activity.exercise;

import android.view.View;

/**
 * "Start again": forgets the saved position and records of this mode, then loads the questions.
 */
class ContinueCancelListener implements View.OnClickListener {

    private final ActivityAnswer activity;

    ContinueCancelListener(ActivityAnswer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetProgress();
        activity.loadData(false);
    }
}
