/*
 * Holds the score fixed when the dialog is built and hands it to the activity's openExamFinish
 * when the confirm button is tapped.
 */
package com.meldetec.app.ui.activity.exercise;

import android.view.View;

/**
 * "Hand in": the result screen with the score.
 */
class SubmitConfirmListener implements View.OnClickListener {

    private final ActivityAnswer activity;
    private final int score;

    SubmitConfirmListener(ActivityAnswer activity, int score) {
        this.activity = activity;
        this.score = score;
    }

    @Override
    public void onClick(View v) {
        activity.openExamFinish(score);
    }
}
