/*
 * Wraps the personal-contact activity so that initView runs on the current layout each time a
 * content view is set, and adds a static builder for starting it. onCreate makes this instance's
 * notifier the current one, registers the activity as its listener, runs the base onCreate, then
 * restores the earlier notifier. Every setContentView overload calls the base version and then
 * notifies, which calls onViewChanged and so initView. No intent extras are read.
 */
package com.meldetec.app.ui.personal_center;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class ActivityPersonalContact_
    extends ActivityPersonalContact
    implements HasViews, OnViewChangedListener
{

    /**
     * Each instance has its own notifier. It is the current one only while registerOnViewChangedListener and
     * the base onCreate run.
     */
    private final OnViewChangedNotifier viewChangeNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: install this notifier, register, run the base onCreate, restore the
        // caller's notifier, then set the layout. The layout is set last so initView runs only
        // after the base onCreate has finished.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangeNotifier);
        // Registration has to happen while viewChangeNotifier is current, because
        // registerOnViewChangedListener adds the listener to whichever notifier is current at that
        // moment.
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the earlier notifier stops later registrations from landing on this one. The
        // listener already added stays attached to viewChangeNotifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after the base call, so the new views exist when onViewChanged
        // runs. Each call, repeated ones included, runs initView again.
        viewChangeNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangeNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangeNotifier.notifyViewChanged(this);
    }

    public static ActivityPersonalContact_ .PersonalContactIntentBuilder intent(Context context) {
        return new ActivityPersonalContact_ .PersonalContactIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press (repeat count 0) goes to onBackPressed only on SDK levels below 5.
        // On later levels the condition is false. On every level super still receives the event.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        initView();
    }

    /**
     * The builder's target class is this subclass rather than the base activity, so a launch
     * through it gets the notifier wiring above.
     */
    public static class PersonalContactIntentBuilder
        extends ActivityIntentBuilder<ActivityPersonalContact_ .PersonalContactIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public PersonalContactIntentBuilder(Context context) {
            super(context, ActivityPersonalContact_ .class);
        }

        @Override
        public void startForResult(int flags) {
            // The launcher is chosen in this order: support fragment, then platform fragment, then
            // the context if it is an Activity, which also gets lastOptions. Any other context
            // uses startActivity, which takes no request code, so flags is dropped and no result
            // comes back.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, flags);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, flags);
                } else {
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, flags, lastOptions); else context.startActivity(intent);
                }
            }
        }

    }

}
