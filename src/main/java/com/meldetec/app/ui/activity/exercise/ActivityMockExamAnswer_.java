/*
 * Wraps ActivityMockExamAnswer with extra loading, view binding and an intent builder. onCreate
 * installs its InjectionHelper, registers the activity and copies the extras, runs super.onCreate,
 * puts the previous helper back and sets the mock exam layout. Each setContentView variant
 * notifies the helper. onInjected then finds the score screen views, attaches the two review
 * button listeners and calls setUpViews, so every field is set before the fragment and state setup
 * run.
 */
package com.meldetec.app.ui.activity.exercise;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.ui.widget.CircleImageView;

import builder.AbstractIntentBuilder;
import injection.Injectable;
import injection.InjectionHelper;
import injection.ViewChangedListener;
import util.ActivityCounter;

public final class ActivityMockExamAnswer_ extends ActivityMockExamAnswer
    implements ViewChangedListener, Injectable
{

    private final InjectionHelper injector = new InjectionHelper();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Keeping swap's result and passing it back after super.onCreate limits this helper to the
        // superclass's creation code.
        InjectionHelper injectionhelper = InjectionHelper.swap(injector);
        prepareInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        InjectionHelper.swap(injectionhelper);
        setContentView(R.layout.activity_mock_exam_answer);
    }

    private void prepareInjection(Bundle savedInstanceState)
    {
        InjectionHelper.register(this);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    public static MockExamAnswerIntentBuilder intentBuilder(Context context)
    {
        return new MockExamAnswerIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyevent)
    {
        // For key code 4, on its first press while ActivityCounter.getCount() is below 5,
        // onBackPressed runs before the superclass's onKeyDown, which is always called.
        if(ActivityCounter.getCount() < 5 && keyCode == 4 && keyevent.getRepeatCount() == 0)
            onBackPressed();
        return super.onKeyDown(keyCode, keyevent);
    }

    @Override
    public void onInjected(ViewChangedListener viewChangedListener)
    {
        scoreText = (TextView)viewChangedListener.findViewById(R.id.tv_my_score);
        answerScroll = (ScrollView)viewChangedListener.findViewById(R.id.scrollview_answer);
        userAvatar = (CircleImageView)viewChangedListener.findViewById(R.id.iv_examuser_img);
        userNameText = (TextView)viewChangedListener.findViewById(R.id.tv_examuser_name);
        viewErrorButton = (Button)viewChangedListener.findViewById(R.id.bt_view_error);
        resultIcon = (ImageView)viewChangedListener.findViewById(R.id.iv_examinfo_img);
        containerLayout = (FrameLayout)viewChangedListener.findViewById(R.id.framelayout_container);
        usedTimeText = (TextView)viewChangedListener.findViewById(R.id.tv_exam_have_time);
        viewExamButton = (Button)viewChangedListener.findViewById(R.id.bt_view_exam);
        commitAgainButton = (Button)viewChangedListener.findViewById(R.id.bt_commit_again);
        // A listener is attached only when the layout contains that button; a missing id leaves
        // the field null and the button without a listener from here.
        if(viewExamButton != null)
            viewExamButton.setOnClickListener(new ViewExamClickListener(this));
        if(viewErrorButton != null)
            viewErrorButton.setOnClickListener(new ViewErrorClickListener(this));
        // setUpViews comes last so that initFragment and resetState run with every view field
        // already looked up.
        setUpViews();
    }

    private void injectExtras()
    {
        Bundle extras = getIntent().getExtras();
        if(extras == null)
            return;
        // Absent keys leave their fields unchanged, and with no extras nothing is read, so
        // examTime stays 0 on a new instance.
        if(extras.containsKey("exam_time"))
            examTime = extras.getInt("exam_time");
        if(extras.containsKey("type"))
            type = extras.getString("type");
        if(extras.containsKey("chapterid"))
            chapterId = extras.getString("chapterid");
        if(extras.containsKey("sub_type"))
            subType = extras.getString("sub_type");
    }

    @Override
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        // Rereads the extras for a replaced intent; a fragment that was already created keeps the
        // arguments it was given.
        injectExtras();
    }

    public static class MockExamAnswerIntentBuilder extends AbstractIntentBuilder<MockExamAnswerIntentBuilder>
    {

        @Override
        public void startForResult(int requestCode)
        {
            // The launch uses the support fragment if one is set, then the platform fragment, and
            // otherwise falls back to the base builder's start.
            if(supportFragment != null)
                supportFragment.startActivityForResult(intent, requestCode);
            else
            if(activityFragment != null)
                activityFragment.startActivityForResult(intent, requestCode);
            else
                super.startForResult(requestCode);
        }

        public MockExamAnswerIntentBuilder examTime(int i)
        {
            return super.putExtra("exam_time", i);
        }

        public MockExamAnswerIntentBuilder type(String s)
        {
            return super.putExtra("type", s);
        }

        public MockExamAnswerIntentBuilder subType(String s)
        {
            return super.putExtra("sub_type", s);
        }

        private Fragment activityFragment;
        private android.support.v4.app.Fragment supportFragment;

        /**
         * This builder has only a Context constructor, so the intent is always built against the
         * given context.
         */
        public MockExamAnswerIntentBuilder(Context context)
        {
            super(context, ActivityMockExamAnswer_.class);
        }
    }
}
