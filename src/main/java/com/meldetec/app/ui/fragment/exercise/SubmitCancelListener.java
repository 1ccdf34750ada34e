package com.meldetec.app.ui.fragment.exercise;

import com.meldetec.app.ui.personal_center.CancelListener;

/**
 * "继续答题" in the exam's hand-in prompt: the exam goes on (the prompt closes itself).
 */
class SubmitCancelListener extends CancelListener {

    SubmitCancelListener(ExamAnswerFragment fragment) {
        super(fragment);
    }
}
