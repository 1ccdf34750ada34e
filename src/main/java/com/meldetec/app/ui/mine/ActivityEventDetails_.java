/*
 * Sets up ActivityEventDetails before it runs: it reads the activity id from the launching intent
 * and calls init() once the layout is in place. onCreate installs this instance's notifier,
 * registers the activity as a listener, reads the "activtyid" extra into activityId and runs
 * super.onCreate. It then restores the previous notifier and sets fragment_activities_detail as
 * the layout. Each setContentView override notifies onViewChangedNotifier_, which leads to
 * onViewChanged and init(). The static builder creates an intent that targets this class, and
 * withActivityId writes the same extra key that injectExtras_ reads.
 */
package com.meldetec.app.ui.mine;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;

import builder.AbstractIntentBuilder;
import sdk.SdkVersionHelper;
import viewevents.HasViews;
import viewevents.OnViewChangedListener;
import viewevents.OnViewChangedNotifier;

public final class ActivityEventDetails_
        extends ActivityEventDetails
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier that was installed before is kept so it can be put back after
        // super.onCreate. Registration in init_ happens while onViewChangedNotifier_ is the
        // installed one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so activityId is already set from the intent when the
        // superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the old notifier is restored. The override below still notifies
        // onViewChangedNotifier_ directly.
        setContentView(R.layout.fragment_activities_detail);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after super.setContentView so the layout's views exist when
        // init() runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ActivityEventDetails_.EventDetailsIntentBuilder builder(Context context) {
        return new ActivityEventDetails_.EventDetailsIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is sent to onBackPressed only when the SDK level is below 5 and the press
        // is the first one (repeat count 0). The event still goes to super.onKeyDown in every
        // case.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // If the extras are null or the key is absent, activityId keeps its current value. The
            // key spelling must match withActivityId.
            if (extras_.containsKey("activtyid")) {
                activityId = extras_.getString("activtyid");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Extras are read again so a replacement intent that carries the key updates activityId.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        init();
    }

    public static class EventDetailsIntentBuilder
        extends AbstractIntentBuilder
        <EventDetailsIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public EventDetailsIntentBuilder(Context context) {
            super(context, ActivityEventDetails_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // The order is the support fragment first, then the platform fragment, then the
            // context-based start in the superclass.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

        public ActivityEventDetails_.EventDetailsIntentBuilder withActivityId(String activityId) {
            // Uses the same "activtyid" key that injectExtras_ reads, so the two must change
            // together.
            return super.extra("activtyid", activityId);
        }
    }
}
