package com.meldetec.app.ui.fragment.exercise;

/**
 * Runs half a second after a wrong multiple-choice answer on the exam page; the same as SingleWrongDelayTask, under the name its caller uses.
 */
class MultiWrongDelayTask extends SingleWrongDelayTask {

    MultiWrongDelayTask(ExamAnswerFragment fragment) {
        super(fragment);
    }
}
