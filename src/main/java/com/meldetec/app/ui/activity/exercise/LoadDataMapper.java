package com.meldetec.app.ui.activity.exercise;

import com.meldetec.app.greendao.entity.QuestionEntry;

import java.util.List;

import rx.functions.Func1;

/**
 * Turns the questions into the pages' and the grid's items, with the answers recorded in this
 * mode.
 */
class LoadDataMapper implements Func1<List<QuestionEntry>, List<QuestionEntry>> {

    private final ActivityAnswer activity;

    LoadDataMapper(ActivityAnswer activity) {
        this.activity = activity;
    }

    @Override
    public List<QuestionEntry> call(List<QuestionEntry> entries) {
        activity.loadQuestions(entries);
        return entries;
    }
}
