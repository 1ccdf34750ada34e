/*
 * Runs a mock exam in an AnswerFragment, then switches between a score screen and a review of the
 * answers. The fragment is created with the exam extras and with this activity as its
 * ExamResultListener. onExamFinished hides the fragment, shows the score scroll view and fills it
 * in. The review buttons show the fragment again with either every answer or only the wrong ones,
 * and state tracks the current screen so handleBack can finish, return to the score or pass the
 * key on.
 */
package com.meldetec.app.ui.activity.exercise;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.AnwerInfo;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.ui.fragment.exercise.AnswerFragment;
import com.meldetec.app.ui.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity
public class ActivityMockExamAnswer extends AbstractActivity implements AnswerFragment.ExamResultListener
{

    public ActivityMockExamAnswer()
    {
        fragmentTag = "tag_answer_fragment";
    }

    @AfterViews
    void setUpViews()
    {
        initFragment();
        // state starts at 2, so back presses go to the fragment until the exam finishes.
        resetState();
    }

    private void initFragment()
    {
        titleBar.setVisibility(View.GONE);
        fragmentManager = getSupportFragmentManager();
        answerFragment = (AnswerFragment)fragmentManager.findFragmentByTag(fragmentTag);
        if(answerFragment == null)
        {
            addFragment();
            // addFragment only builds the fragment and sets its listener; adding it to the
            // container happens here, and only when no fragment with this tag exists yet.
            fragmentManager.beginTransaction().add(R.id.framelayout_container, answerFragment, fragmentTag).commit();
        }
    }

    final void addFragment()
    {
        answerFragment = new AnswerFragment();
        Bundle args = new Bundle();
        args.putString("intent_params_type", type);
        args.putString("intent_params_sub_type", subType);
        args.putString("intent_params_chapterid", chapterId);
        args.putInt("intent_params_exam_time", examTime);
        answerFragment.setArguments(args);
        answerFragment.setExamResultListener(this);
    }

    private void resetState()
    {
        state = 2;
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
    @ViewById
    CircleImageView userAvatar;
    @ViewById
    ImageView resultIcon;
    @ViewById
    TextView usedTimeText;
    @ViewById
    TextView scoreText;
    @ViewById
    TextView userNameText;
    @ViewById
    Button viewExamButton;
    @ViewById
    Button viewErrorButton;
    @ViewById
    Button commitAgainButton;
    @ViewById
    ScrollView answerScroll;
    AnswerFragment answerFragment;
    FragmentManager fragmentManager;
    private final String fragmentTag;
    // 1: score shown, 2: answering, 3: reviewing answers
    int state;
    List<AnwerInfo.DataBean> wrongAnswers;

    @Override
    protected void handleBack() {
        // From the score screen (1) back closes the activity. From a review (3) it hides the
        // fragment and returns to the score screen. In state 2 the key goes to the fragment when
        // one exists.
        if(state == 1)
            finish();
        else
        if(state == 3) {
            titleBar.setVisibility(View.VISIBLE);
            setTitleText("考试成绩");
            state = 1;
            fragmentManager.beginTransaction().hide(answerFragment).commit();
            answerScroll.setVisibility(View.VISIBLE);
        } else
        if (answerFragment != null)
            answerFragment.onBackKey();
    }

    @Click
    void showWrongAnswers()
    {
        titleBar.setVisibility(View.VISIBLE);
        setTitleText("查看错题");
        state = 3;
        answerScroll.setVisibility(View.GONE);
        fragmentManager.beginTransaction().show(answerFragment).commit();
        // The list is read from the fragment once, on the first review, and later reviews reuse
        // it. A second wrong-answer view therefore filters the list as first read, not one this
        // method already narrowed.
        if(wrongAnswers == null)
            wrongAnswers = answerFragment.getAnswerList();
        answerFragment.setAnswerList(filterWrongAnswers(wrongAnswers));

    }

    @Click
    void showExamPaper()
    {
        titleBar.setVisibility(View.VISIBLE);
        setTitleText("查看试卷");
        state = 3;
        answerScroll.setVisibility(View.GONE);
        fragmentManager.beginTransaction().show(answerFragment).commit();
        if(wrongAnswers == null)
            wrongAnswers = answerFragment.getAnswerList();
        // Passing the cached list restores the fragment to the full list it held at the first
        // review, even after a wrong-answer view.
        answerFragment.setAnswerList(wrongAnswers);
    }

    @Override
    public void onExamFinished(int score, String leftTime, String usedTime)
    {
        titleBar.setVisibility(View.VISIBLE);
        setTitleText("考试成绩");
        state = 1;
        fragmentManager.beginTransaction().hide(answerFragment).commit();
        answerScroll.setVisibility(View.VISIBLE);
        showScore(score, leftTime, usedTime);
    }

    private void showScore(int score, String leftTime, String usedTime)
    {
        // A score of 100 picks the success icon and anything below 90 the fail icon; any other
        // score, 90 to 99 or above 100, gets the qualified icon. A score of 95 shows the qualified
        // icon and the text "95分".
        if(score == 100)
            resultIcon.setImageResource(R.mipmap.exam_success_icon1);
        else
        if(score < 90)
            resultIcon.setImageResource(R.mipmap.exam_fail_icon1);
        else
            resultIcon.setImageResource(R.mipmap.exam_qualified_icon1);
        usedTimeText.setText((new StringBuilder("用时 ")).append(usedTime).toString());
        scoreText.setText((new StringBuilder()).append(score).append("分").toString());
        String avatarString = QXCApplication.getInstance().getUserInfo().avatarUrl;
        String nickNameString = QXCApplication.getInstance().getUserInfo().nickName;
        // Only an empty nickname hides the name; a null one fails the equals check and is passed
        // to setText.
        if("".equals(nickNameString))
        {
            userNameText.setVisibility(View.GONE);
        } else
        {
            userNameText.setVisibility(View.VISIBLE);
            userNameText.setText(nickNameString);
        }
        Glide.with(this)
                .load(avatarString)
                .a(R.mipmap.default_usericon)
                .b(R.mipmap.default_usericon)
                .d()
                .into(userAvatar);
        // A new listener replaces the old one each time a score is shown.
        commitAgainButton.setOnClickListener(new CommitClickListener(this));
    }

    public List<AnwerInfo.DataBean> filterWrongAnswers(List<AnwerInfo.DataBean> answerDatas)
    {
        List<AnwerInfo.DataBean> result = new ArrayList<>();
        // A null or empty input gives an empty list. Otherwise an entry is kept only when
        // getIsRightOrError() is exactly "false", so for the values "true", "false" and null one
        // entry remains.
        if(answerDatas != null && answerDatas.size() > 0)
        {
            for(int i = 0; i < answerDatas.size(); i++)
            {
                AnwerInfo.DataBean single = answerDatas.get(i);
                if("false".equals(single.getIsRightOrError()))
                    result.add(single);
            }

        }
        return result;
    }
}
