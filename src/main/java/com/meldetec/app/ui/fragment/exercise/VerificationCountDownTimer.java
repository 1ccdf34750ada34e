/*
 * Logs each state change of the question-grid panel together with the fragment's currentIndex;
 * slide progress is ignored, and no state is changed.
 */
package com.meldetec.app.ui.fragment.exercise;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.common.Logger;

/**
 * Follows the exam's question-grid panel as it opens and closes.
 */
class VerificationCountDownTimer implements SlidingUpPanelLayout.PanelSlideListener {

    private final ExamAnswerFragment fragment;

    VerificationCountDownTimer(ExamAnswerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Called repeatedly while dragging; left empty, so only finished state changes are logged.
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        Logger.logDebug("panel " + previousState + " -> " + newState + " at question " + fragment.currentIndex);
    }
}
