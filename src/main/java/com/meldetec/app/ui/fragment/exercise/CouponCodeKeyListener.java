package com.meldetec.app.ui.fragment.exercise;

/**
 * Runs half a second after a wrong multiple-choice answer on the exam page; the same as CancelKickListener, under the name its caller uses.
 */
class CouponCodeKeyListener extends CancelKickListener {

    CouponCodeKeyListener(ExamAnswerFragment fragment) {
        super(fragment);
    }
}
