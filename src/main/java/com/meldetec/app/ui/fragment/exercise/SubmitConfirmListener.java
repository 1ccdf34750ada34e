package com.meldetec.app.ui.fragment.exercise;

import android.content.Intent;
import android.view.View;

import com.meldetec.app.ui.exercise.ActivityMockExamFinish_;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;

import app.prefs.StudentPrefs;

/**
 * "交卷" in the exam's hand-in prompt: keeps the score as the subject's mock-exam score, opens the
 * result screen with the score, the time used and the subject, and closes the exam. AnwerFragment's
 * SubmitExamListener is this with its own clock.
 */
class SubmitConfirmListener implements View.OnClickListener {

    private final LoadNetFragment fragment;
    private final String subType;
    private final int score;
    private ExamAnswerFragment examFragment;

    SubmitConfirmListener(ExamAnswerFragment fragment, int score) {
        this(fragment, fragment.subType, score);
        this.examFragment = fragment;
    }

    SubmitConfirmListener(LoadNetFragment fragment, String subType, int score) {
        this.fragment = fragment;
        this.subType = subType;
        this.score = score;
    }

    /** The time used so far, as the result screen shows it. */
    String usedTime() {
        return examFragment.formatTime(examFragment.elapsedTime);
    }

    @Override
    public void onClick(View v) {
        if ("1".equals(subType)) {
            StudentPrefs.putString("key_subject_one_mock_score", "" + score);
        } else if ("2".equals(subType)) {
            StudentPrefs.putString("key_subject_four_mock_score", "" + score);
        }
        Intent intent = new Intent(fragment.getActivity(), ActivityMockExamFinish_.class);
        intent.putExtra("score", score);
        intent.putExtra("used_time", usedTime());
        intent.putExtra("sub_type", subType);
        fragment.startActivity(intent);
        fragment.getActivity().finish();
    }
}
