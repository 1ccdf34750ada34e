/*
 * Only logs each scroll-state change of the question pager with the fragment's currentIndex; it
 * reads but never changes any state.
 */
package com.meldetec.app.ui.fragment.exercise;

import android.support.v7.widget.RecyclerView;

import app.common.Logger;

/**
 * Follows the exam's question pager as it scrolls.
 */
class PagerScrollListener extends RecyclerView.OnScrollListener {

    private final ExamAnswerFragment fragment;

    PagerScrollListener(ExamAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // newState is RecyclerView's int constant, e.g. 0 for idle.
        Logger.logDebug("pager scroll state " + newState + " at question " + fragment.currentIndex);
    }
}
