package com.meldetec.app.ui.personal_center;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;

import compat.BackPressCounter;
import builder.ActivityIntentBuilder;
import viewchange.ExtrasInjectable;
import viewchange.Injector;
import viewchange.ViewFinder;

/**
 * Adds layout binding, back-key handling and a typed intent builder on top of
 * ActivityPersonalContact.
 */
public final class ActivityPersonalContact_
    extends ActivityPersonalContact
    implements ViewFinder, ExtrasInjectable
{

    /**
     * Each instance has its own notifier. It is the current one only while registerListener and
     * the base onCreate run.
     */
    private final Injector viewChangeNotifier = new Injector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: install this notifier, register, run the base onCreate, restore the
        // caller's notifier, then set the layout. The layout is set last so initViews runs only
        // after the base onCreate has finished.
        Injector previousNotifier = Injector.replaceNotifier(viewChangeNotifier);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        Injector.replaceNotifier(previousNotifier);
        setContentView(R.layout.fragment_contact_us);
    }

    private void registerListener(Bundle savedInstanceState) {
        Injector.registerListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
        // onBackPressed only exists from API level 5, so older platforms route the back key to it
        // by hand. A repeat count of 0 fires it once per press, not while the key is held.
        if (BackPressCounter.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(ViewFinder hasViews) {
        initViews();
    }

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
            // The result goes to the support fragment if set, else the platform fragment, else the
            // builder's default start.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, flags);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, flags);
                } else {
                    super.startForResult(flags);
                }
            }
        }

    }

}
