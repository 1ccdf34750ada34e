package com.meldetec.app.ui.fragment.exercise;

/**
 * Runs half a second after a wrong answer on the exam page: the next question is shown (the last one stays).
 */
class SingleWrongDelayTask implements Runnable {

    private final ExamAnswerFragment fragment;

    SingleWrongDelayTask(ExamAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.currentIndex < fragment.totalQuestions - 1) {
            fragment.viewPager.smoothScrollToPosition(fragment.currentIndex + 1);
        }
    }
}
