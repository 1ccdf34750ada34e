package com.meldetec.app.ui.fragment.exercise;

/**
 * Runs half a second after a right multiple-choice answer on the exam page; the same as CancelKickListener, under the name its caller uses.
 */
class CouponPtrHandler extends CancelKickListener {

    CouponPtrHandler(ExamAnswerFragment fragment) {
        super(fragment);
    }
}
