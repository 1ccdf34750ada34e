package com.meldetec.app.ui.fragment.exercise;

/**
 * Runs half a second after a right multiple-choice answer on the exam page; the same as SingleWrongDelayTask, under the name its caller uses.
 */
class MultiRightDelayTask extends SingleWrongDelayTask {

    MultiRightDelayTask(ExamAnswerFragment fragment) {
        super(fragment);
    }
}
