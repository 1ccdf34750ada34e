package com.meldetec.app.ui.activity.exercise;

/**
 * Half a second after an answer: on to the next question, if there is one.
 */
class NextPageRunnable implements Runnable {

    private final ActivityAnswer activity;

    NextPageRunnable(ActivityAnswer activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.currentIndex < activity.totalCount - 1) {
            activity.viewPager.smoothScrollToPosition(activity.currentIndex + 1);
        }
    }
}
