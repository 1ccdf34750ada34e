package com.meldetec.app.ui.fragment.exercise;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * A tap on the faded area above the exam's open panel closes the panel.
 */
class DialogConfirmListener implements View.OnClickListener {

    private final ExamAnswerFragment fragment;

    DialogConfirmListener(ExamAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }
}
