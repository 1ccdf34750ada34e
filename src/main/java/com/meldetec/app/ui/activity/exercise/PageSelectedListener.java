/*
 * Keeps the activity's current-question state in step with the pager: the selected position
 * becomes currentIndex and questionStartMillis, and the header counter and favourite icon are
 * redrawn from it.
 */
package com.meldetec.app.ui.activity.exercise;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.meldetec.app.R;

/**
 * A new question in the pager: its number, its favourite icon, and its answer time counted from
 * now.
 */
class PageSelectedListener implements RecyclerViewPager.OnPageChangedListener {

    private final ActivityAnswer activity;

    PageSelectedListener(ActivityAnswer activity) {
        this.activity = activity;
    }

    @Override
    public void OnPageChanged(int oldPosition, int newPosition) {
        // A null list or an out-of-range position changes nothing, so currentIndex stays a valid
        // index.
        if (activity.answerQuestions == null || newPosition < 0 || newPosition >= activity.answerQuestions.size()) {
            return;
        }
        activity.currentIndex = newPosition;
        activity.questionStartMillis = System.currentTimeMillis();
        // Shown one-based: position 0 of 20 questions reads "1/20".
        activity.indexText.setText((newPosition + 1) + "/" + activity.totalCount);
        activity.collectIcon.setImageResource(activity.answerQuestions.get(newPosition).getIs_favorite() == 1
                ? R.drawable.collect_ok_icon : R.drawable.collect_no_icon);
    }
}
