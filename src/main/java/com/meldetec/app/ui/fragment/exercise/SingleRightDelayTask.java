package com.meldetec.app.ui.fragment.exercise;

/**
 * Runs half a second after a right answer on the exam page; the same as SingleWrongDelayTask, under the name its caller uses.
 */
class SingleRightDelayTask extends SingleWrongDelayTask {

    SingleRightDelayTask(ExamAnswerFragment fragment) {
        super(fragment);
    }
}
