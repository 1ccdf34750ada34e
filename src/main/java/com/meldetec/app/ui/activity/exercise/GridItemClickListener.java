package com.meldetec.app.ui.activity.exercise;

import app.answer.AnswerIndexAdapter;

/**
 * A number in the question grid: goes to that question.
 */
class GridItemClickListener implements AnswerIndexAdapter.OnAnswerItemClickListener {

    private final ActivityAnswer activity;

    GridItemClickListener(ActivityAnswer activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AnswerIndexAdapter.AnswerIndexHolder holder, int position) {
        activity.selectQuestion(holder, position);
    }
}
