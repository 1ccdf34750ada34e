/*
 * Wraps ActivityCommonAnswer with extra loading, view binding and a typed intent builder. onCreate
 * registers the activity and copies the extras into type, subType, chapterId and examTime while
 * its own InjectionHelper is installed, then restores the previous helper and sets the common
 * answer layout. setContentView notifies the helper, and onInjected binds the container and runs
 * setUpViews. Callers build the launching intent with intentBuilder, whose setter keys match the
 * ones injectExtras reads.
 */
package com.meldetec.app.ui.activity.exercise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meldetec.app.R;

import builder.AbstractIntentBuilder;
import injection.Injectable;
import injection.InjectionHelper;
import injection.ViewChangedListener;
import util.ActivityCounter;

public final class ActivityCommonAnswer_ extends ActivityCommonAnswer
        implements ViewChangedListener, Injectable
{

    private final InjectionHelper injector = new InjectionHelper();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // swap's return value is put back after super.onCreate, so this helper is active only
        // while the superclass is being created.
        InjectionHelper injectionhelper = InjectionHelper.swap(injector);
        prepareInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        InjectionHelper.swap(injectionhelper);
        setContentView(R.layout.activity_common_answer);
    }

    private void prepareInjection(Bundle savedInstanceState)
    {
        InjectionHelper.register(this);
        // Extras are copied before super.onCreate, and setUpViews later places them in the
        // fragment arguments. On a fresh instance a missing key therefore reaches the fragment as
        // null, or as 0 for examTime.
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

    public static CommonAnswerIntentBuilder intentBuilder(Context context)
    {
        return new CommonAnswerIntentBuilder(context);
    }

    public static CommonAnswerIntentBuilder intentBuilder(Fragment fragment)
    {
        return new CommonAnswerIntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyevent)
    {
        // For key code 4, on its first press while ActivityCounter.getCount() is below 5,
        // onBackPressed runs; super.onKeyDown is still called afterwards.
        if(ActivityCounter.getCount() < 5 && keyCode == 4 && keyevent.getRepeatCount() == 0)
            onBackPressed();
        return super.onKeyDown(keyCode, keyevent);
    }

    @Override
    public void onInjected(ViewChangedListener viewChangedListener)
    {
        // The view is bound before setUpViews, so the fragment setup it starts runs against the
        // inflated layout.
        containerLayout = (FrameLayout)viewChangedListener.findViewById(R.id.framelayout_container);
        setUpViews();
    }

    private void injectExtras()
    {
        Bundle extras = getIntent().getExtras();
        if(extras == null)
            return;
        if(extras.containsKey("chapterid"))
            chapterId = extras.getString("chapterid");
        if(extras.containsKey("type"))
            type = extras.getString("type");
        if(extras.containsKey("sub_type"))
            subType = extras.getString("sub_type");
        if(extras.containsKey("exam_time"))
            examTime = extras.getInt("exam_time");
    }

    @Override
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        // Re-reading extras updates the fields, but setUpViews is not rerun here, so an existing
        // fragment keeps the arguments it was created with.
        injectExtras();
    }

    public static class CommonAnswerIntentBuilder extends AbstractIntentBuilder<CommonAnswerIntentBuilder>
    {

        @Override
        public void startForResult(int requestCode)
        {
            // When the builder was made from a support fragment, the launch goes through that
            // fragment so the result is delivered to it. Otherwise it goes through the platform
            // fragment, or else through the base builder's own start.
            if(supportFragment != null)
                supportFragment.startActivityForResult(intent, requestCode);
            else
            if(activityFragment != null)
                activityFragment.startActivityForResult(intent, requestCode);
            else
                super.startForResult(requestCode);
        }

        public CommonAnswerIntentBuilder chapterId(String s)
        {
            return super.putExtra("chapterid", s);
        }

        public CommonAnswerIntentBuilder type(String s)
        {
            return super.putExtra("type", s);
        }

        public CommonAnswerIntentBuilder subType(String s)
        {
            return super.putExtra("sub_type", s);
        }

        public CommonAnswerIntentBuilder examTime(int i)
        {
            return super.putExtra("exam_time", i);
        }

        private android.app.Fragment activityFragment;
        private Fragment supportFragment;

        public CommonAnswerIntentBuilder(Context context)
        {
            super(context, ActivityCommonAnswer_.class);
        }

        public CommonAnswerIntentBuilder(Fragment fragment)
        {
            // The intent is created against the fragment's host activity, and the fragment itself
            // is kept for startForResult.
            super(fragment.getActivity(), ActivityCommonAnswer_.class);
            supportFragment = fragment;
        }
    }
}
