package com.meldetec.app.ui.fragment.exercise;

import android.content.Intent;
import android.view.View;

import com.meldetec.app.ui.exercise.ActivityMockExamFinish_;

import app.prefs2.StudentPrefs;

/**
 * "交卷" in the exam's hand-in prompt: keeps the score as the subject's mock-exam score, opens the
 * result screen with the score, the time used and the subject, and closes the exam.
 */
class CouponListPtrHandler implements View.OnClickListener {

    private final ExamAnswerFragment fragment;
    private final int score;

    CouponListPtrHandler(ExamAnswerFragment fragment, int score) {
        this.fragment = fragment;
        this.score = score;
    }

    @Override
    public void onClick(View v) {
        if ("1".equals(fragment.subType)) {
            StudentPrefs.putString("key_subject_one_mock_score", "" + score);
        } else if ("2".equals(fragment.subType)) {
            StudentPrefs.putString("key_subject_four_mock_score", "" + score);
        }
        Intent intent = new Intent(fragment.getActivity(), ActivityMockExamFinish_.class);
        intent.putExtra("score", score);
        intent.putExtra("used_time", fragment.formatTime(fragment.elapsedTime));
        intent.putExtra("sub_type", fragment.subType);
        fragment.startActivity(intent);
        fragment.getActivity().finish();
    }
}
