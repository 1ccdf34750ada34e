/*
 * Adds intent-extra loading and view-change notification to ActivityAnswer. onCreate reads the
 * extras into its fields and registers for notifications while its own notifier is installed, then
 * restores the previous notifier after super.onCreate and sets the answer layout. Each
 * setContentView variant notifies, and onViewChanged runs onAfterViews. setIntent reloads the
 * extras, so a replaced intent updates the same fields.
 */
package com.meldetec.app.ui.activity.exercise;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityAnswer_ extends ActivityAnswer
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // replaceNotifier returns the notifier that was current; putting it back after
        // super.onCreate keeps this activity's notifier in place only during creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        prepareInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(com.meldetec.app.R.layout.fragment_anwer);
    }

    private void prepareInjection(Bundle savedInstanceState)
    {
        // Extras are read before super.onCreate, so the superclass's creation code already sees
        // chapterId, examMinutes, subjectType and mode.
        initData();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back key, first press only, and only while the counter is below 5.
        // super.onKeyDown still runs afterwards.
        if(SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
            onBackPressed();
        return super.onKeyDown(keyCode, event);
    }

    private void initData()
    {
        Bundle extras = getIntent().getExtras();
        // An intent without extras leaves all four fields as they were, and each absent key skips
        // only its own field; an intent carrying just "type" changes mode alone.
        if(extras != null)
        {
            if(extras.containsKey("chapterid"))
                chapterId = extras.getString("chapterid");
            if(extras.containsKey("exam_time"))
                examMinutes = extras.getInt("exam_time");
            if(extras.containsKey("sub_type"))
                subjectType = extras.getString("sub_type");
            if(extras.containsKey("type"))
                mode = extras.getString("type");
        }
    }

    @Override
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        initData();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        onAfterViews();
    }
}
