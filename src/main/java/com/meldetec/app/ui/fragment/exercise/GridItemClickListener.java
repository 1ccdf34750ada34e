package com.meldetec.app.ui.fragment.exercise;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.answer.AnswerIndexAdapter;

/**
 * A number in the exam's question grid: closes the panel and shows that question.
 */
class GridItemClickListener implements AnswerIndexAdapter.OnAnswerItemClickListener {

    private final ExamAnswerFragment fragment;

    GridItemClickListener(ExamAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AnswerIndexAdapter.AnswerIndexHolder holder, int position) {
        fragment.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        fragment.viewPager.scrollToPosition(position);
    }
}
