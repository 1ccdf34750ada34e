package com.meldetec.app.ui.fragment.exercise;

/**
 * Runs half a second after a right answer on the exam page; the same as CancelKickListener, under the name its caller uses.
 */
class ConfirmKickListener extends CancelKickListener {

    ConfirmKickListener(ExamAnswerFragment fragment) {
        super(fragment);
    }
}
