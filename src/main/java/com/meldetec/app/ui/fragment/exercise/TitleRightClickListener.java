package com.meldetec.app.ui.fragment.exercise;

import android.view.View;

/**
 * The exam page's title-bar button: asks whether to hand in the paper (ExamAnswerFragment.showCommitDialog).
 */
class TitleRightClickListener implements View.OnClickListener {

    private final ExamAnswerFragment fragment;

    TitleRightClickListener(ExamAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showCommitDialog();
    }
}
