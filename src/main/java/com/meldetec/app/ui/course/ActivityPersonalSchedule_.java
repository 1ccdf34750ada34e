package com.meldetec.app.ui.course;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;

import builder.ActivityIntentBuilder;
import compat.BackPressCounter;
import viewchange.ExtrasInjectable;
import viewchange.Injector;
import viewchange.ViewFinder;

/**
 * Binds recyclerView and provides a builder that takes only a Context.
 */
public final class ActivityPersonalSchedule_
    extends ActivityPersonalSchedule
    implements ViewFinder, ExtrasInjectable
{

    private final Injector viewHelper = new Injector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's injector is current only while the parent onCreate runs; the previous
        // one is restored afterwards.
        Injector previousViewHelper = Injector.replace(viewHelper);
        bindInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        Injector.replace(previousViewHelper);
        // Setting the layout after super.onCreate triggers bindViews, which fills recyclerView and
        // then calls initViews.
        setContentView(R.layout.fragment_personal_schedule);
    }

    private void bindInjector(Bundle savedInstanceState) {
        Injector.register(this);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        viewHelper.notifyViews(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViews(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViews(this);
    }

    public static ActivityPersonalSchedule_ .PersonalScheduleBuilder builderFor(Context context) {
        return new ActivityPersonalSchedule_ .PersonalScheduleBuilder(context);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        // When getSdkVersion() is below 5, only the first press of key code 4 calls onBackPressed;
        // the event still goes to super.
        if (BackPressCounter.getSdkVersion() < 5 && i == 4 && keyevent.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(i, keyevent);
    }

    @Override
    public void bindViews(ViewFinder viewFinder) {
        // recyclerView is null if the layout lacks this id.
        recyclerView = ((RecyclerView) viewFinder.findViewById(R.id.recyclerView));
        initViews();
    }

    /**
     * Builder with no extras, so the activity starts with whatever its own fields default to.
     */
    public static class PersonalScheduleBuilder
        extends ActivityIntentBuilder<ActivityPersonalSchedule_ .PersonalScheduleBuilder>
    {

        private Fragment nativeFragment;
        private android.support.v4.app.Fragment supportFragment;

        public PersonalScheduleBuilder(Context context) {
            super(context, ActivityPersonalSchedule_ .class);
        }

        @Override
        public void startForResult(int requestCode) {
            // A fragment target is tried first so the result reaches that fragment; otherwise the
            // base builder starts it.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (nativeFragment!= null) {
                    nativeFragment.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

    }

}
