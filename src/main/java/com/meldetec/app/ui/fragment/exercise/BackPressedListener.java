package com.meldetec.app.ui.fragment.exercise;

import com.meldetec.app.ui.activity.SubActivity;

/**
 * Back on the exam page: closes the open panel, else asks whether to hand in the paper.
 */
class BackPressedListener implements SubActivity.OnBackPressedListener {

    private final ExamAnswerFragment fragment;

    BackPressedListener(ExamAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackPressed() {
        fragment.showCommitDialog();
    }
}
