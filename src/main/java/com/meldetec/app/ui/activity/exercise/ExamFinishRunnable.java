package com.meldetec.app.ui.activity.exercise;

/**
 * Half a second after the exam's last answer: the paper is handed in with its score.
 */
class ExamFinishRunnable implements Runnable {

    private final ActivityAnswer activity;
    private final int score;

    ExamFinishRunnable(ActivityAnswer activity, int score) {
        this.activity = activity;
        this.score = score;
    }

    @Override
    public void run() {
        activity.openExamFinish(score);
    }
}
