package com.meldetec.app.ui.fragment.exercise;

import android.view.View;

/**
 * "继续答题" in the exam's hand-in prompt: the exam goes on (the prompt closes itself).
 */
class CouponListKeyListener implements View.OnClickListener {

    private final ExamAnswerFragment fragment;

    CouponListKeyListener(ExamAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
