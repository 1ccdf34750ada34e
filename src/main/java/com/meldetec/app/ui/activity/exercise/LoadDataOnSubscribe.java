package com.meldetec.app.ui.activity.exercise;

import com.meldetec.app.greendao.entity.QuestionEntry;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Reads the questions of the mode from the question bank. Without the saved position (a fresh
 * start) the page begins at the first question.
 */
class LoadDataOnSubscribe implements Observable.OnSubscribe<List<QuestionEntry>> {

    private final ActivityAnswer activity;
    private final boolean isNeedSave;

    LoadDataOnSubscribe(ActivityAnswer activity, boolean isNeedSave) {
        this.activity = activity;
        this.isNeedSave = isNeedSave;
    }

    @Override
    public void call(Subscriber<? super List<QuestionEntry>> subscriber) {
        if (!isNeedSave) {
            activity.currentIndex = 0;
        }
        try {
            subscriber.onNext(activity.buildQuestionList());
            subscriber.onCompleted();
        } catch (RuntimeException e) {
            subscriber.onError(e);
        }
    }
}
