/*
 * Hosts a single AnswerFragment in the container layout and forwards back handling to it. After
 * the views are bound, setUpViews hides the title bar. It then reuses the fragment already
 * registered under "tag_answer_fragment", or creates one whose arguments carry the type, subType,
 * chapterId and examTime extras.
 */
package com.meldetec.app.ui.activity.exercise;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;

import com.meldetec.app.R;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.ui.fragment.exercise.AnswerFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity
public class ActivityCommonAnswer extends AbstractActivity
{

    public ActivityCommonAnswer()
    {
        fragmentTag = "tag_answer_fragment";
    }


    private void onLayoutReady()
    {
    }

    @AfterViews
    void setUpViews()
    {
        initFragment();
        onLayoutReady();
    }

    private void initFragment()
    {
        titleBar.setVisibility(View.GONE);
        fragmentManager = getSupportFragmentManager();
        // Looking the fragment up by tag first means a fragment the manager already holds, for
        // example one restored after the activity is recreated, is reused instead of a second one
        // being added.
        answerFragment = (AnswerFragment)fragmentManager.findFragmentByTag(fragmentTag);
        if(answerFragment == null)
        {
            answerFragment = new AnswerFragment();
            Bundle args = new Bundle();
            args.putString("intent_params_type", type);
            args.putString("intent_params_sub_type", subType);
            args.putString("intent_params_chapterid", chapterId);
            args.putInt("intent_params_exam_time", examTime);
            answerFragment.setArguments(args);
            fragmentManager.beginTransaction().add(R.id.framelayout_container, answerFragment, fragmentTag).commit();
        }
    }

    @Extra
    String type;
    @Extra
    String subType;
    @Extra
    String chapterId;
    @Extra
    int examTime;
    @ViewById
    FrameLayout containerLayout;
    private AnswerFragment answerFragment;
    private FragmentManager fragmentManager;
    private final String fragmentTag;

    @Override
    protected void handleBack() {
        // Until initFragment has run, answerFragment is null and back presses do nothing here.
        if(answerFragment != null)
            answerFragment.onBackKey();
    }
}
