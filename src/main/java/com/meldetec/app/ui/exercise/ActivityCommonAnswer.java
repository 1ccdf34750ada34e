/*
 * Hosts one AnswerFragment in a frame container and gives it the question type, subject type,
 * chapter id and exam time from the launching intent. The extras are read before super.onCreate,
 * so they are in place for any setup the base class does there. The tag lets a recreated activity
 * reuse the fragment the fragment manager restored. Back presses go to the fragment rather than
 * finishing the screen directly.
 */
package com.meldetec.app.ui.exercise;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import com.meldetec.app.R;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.fragment.exercise.AnswerFragment;

public class ActivityCommonAnswer extends AdbstractBaseActivity {
    /**
     * type, subType, chapterId and examTime are saved across recreation. fromFragment is not
     * saved, but onCreate reads it from the intent again.
     */
    String type;
    String chapterId;
    int examTime;
    String subType;
    String fromFragment;

    private AnswerFragment answerFragment;
    private FragmentManager fragmentManager;
    FrameLayout containerLayout;
    private final String fragmentTag = "tag_answer_fragment";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("type", type);
        outState.putString("sub_type", subType);
        outState.putString("chapterid", chapterId);
        outState.putInt("exam_time", examTime);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so the restored values replace the intent values only after
        // the fragment has already been chosen; a restored fragment keeps its own arguments.
        if (savedInstanceState != null) {
            type = savedInstanceState.getString("type");
            subType = savedInstanceState.getString("sub_type");
            chapterId = savedInstanceState.getString("chapterid");
            examTime = savedInstanceState.getInt("exam_time");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        type = getIntent().getStringExtra("type");
        subType = getIntent().getStringExtra("sub_type");
        fromFragment = getIntent().getStringExtra("fromFragment");
        chapterId = getIntent().getStringExtra("chapterid");
        // examTime falls back to 0 when the extra is absent.
        examTime = getIntent().getIntExtra("exam_time", 0);

        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_common_answer);
        super.initLayout();
        initFragment();
    }

    void initFragment() {
        containerLayout = findViewById(R.id.framelayout_container);

        fragmentManager = getSupportFragmentManager();
        // The fragment this screen already added (its add may still be pending) is kept; after
        // recreation the fragment manager has already restored the tagged fragment with its
        // arguments. Reusing either avoids adding a second copy.
        Fragment fragment = answerFragment != null ? answerFragment : fragmentManager.findFragmentByTag(fragmentTag);
        answerFragment = (AnswerFragment) fragment;
        // Subject type and the argument bundle are set only on a newly built fragment. A reused or
        // restored fragment relies on the sub_type already in its arguments.
        if (answerFragment == null) {
            answerFragment = new AnswerFragment();
            answerFragment.setSubjectType(subType);
            answerFragment.setSourceFragment(fromFragment);
            Bundle bundle = new Bundle();
            bundle.putString("intent_params_type", type);
            bundle.putString("intent_params_sub_type", subType);
            bundle.putString("intent_params_chapterid", chapterId);
            bundle.putInt("intent_params_exam_time", examTime);
            answerFragment.setArguments(bundle);
            fragmentManager.beginTransaction().add(R.id.framelayout_container, answerFragment, fragmentTag).commit();
        }
        // Runs for whichever instance is used, so a reused or restored fragment also gets the
        // current source fragment.
        answerFragment.setSourceFragment(fromFragment);
    }

    @Override
    public void onBackPressed() {
        // super is never called, so leaving the screen is up to handleBack. Before the fragment
        // exists, back does nothing.
        if (answerFragment != null) {
            answerFragment.handleBack();
        }
    }
}
