package com.meldetec.app.ui.activity.exercise;

import android.view.View;

/**
 * "Continue where you stopped": loads the questions and keeps the saved position.
 */
class ContinueConfirmListener implements View.OnClickListener {

    private final ActivityAnswer activity;

    ContinueConfirmListener(ActivityAnswer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadData(true);
    }
}
