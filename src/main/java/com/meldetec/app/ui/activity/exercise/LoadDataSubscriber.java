/*
 * Receives the loaded questions on the answer screen and copies the activity's state into its
 * views. It ignores the emitted list and reads indexQuestions and answerQuestions instead, which
 * the mapping step has already filled. The timing clocks and the network watch start only when
 * loading succeeds; on failure only the empty view is refreshed.
 */
package com.meldetec.app.ui.activity.exercise;

import com.meldetec.app.R;
import com.meldetec.app.greendao.entity.QuestionEntry;

import java.util.List;

import app.common.Logger;
import rx.Subscriber;

/**
 * Shows the loaded questions at the current position, with the counts so far; answer times and
 * this session's records start now, and pending records are sent when the network comes back.
 */
class LoadDataSubscriber extends Subscriber<List<QuestionEntry>> {

    private final ActivityAnswer activity;

    LoadDataSubscriber(ActivityAnswer activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(List<QuestionEntry> entries) {
        activity.totalCount = activity.indexQuestions.size();
        // A saved position past the end is reset. With 30 questions, a saved index of 35 becomes
        // 0; an empty list (total 0, last index -1) also gives 0.
        if (activity.currentIndex > activity.totalCount - 1) {
            activity.currentIndex = 0;
        }
        activity.gridAdapter.setData(activity.indexQuestions);
        activity.pagerAdapter.setAnswers(activity.answerQuestions);
        activity.updateEmptyView();
        activity.errorNumText.setText(activity.wrongCount + "");
        activity.rightNumText.setText(activity.rightCount + "");
        // Skipped when there are no questions, since get(currentIndex) on an empty list would
        // throw.
        if (activity.totalCount > 0) {
            activity.viewPager.scrollToPosition(activity.currentIndex);
            activity.indexText.setText((activity.currentIndex + 1) + "/" + activity.totalCount);
            activity.collectIcon.setImageResource(activity.answerQuestions.get(activity.currentIndex).getIs_favorite() == 1
                    ? R.drawable.collect_ok_icon : R.drawable.collect_no_icon);
        }
        activity.timeStamp = System.currentTimeMillis();
        activity.questionStartMillis = activity.timeStamp;
        activity.registerConnectionReceiver();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.logDebug("questions not loaded: " + e);
        activity.updateEmptyView();
    }
}
