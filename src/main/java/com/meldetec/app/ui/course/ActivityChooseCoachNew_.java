/*
 * Adds view binding, intent extras and a launch builder on top of ActivityChooseCoachNew. During
 * onCreate the activity registers itself on its own notifier and copies the "coach_id" and
 * "has_coach" extras into coachId and hasCoach, all before the parent's onCreate runs. Every later
 * setContentView call notifies that notifier. That runs onViewChanged, which finds the recycler
 * view, wires the confirm button to confirmSelection and then calls initViews. Callers build the
 * launching intent with ChooseCoachNewIntentBuilder, whose extra keys match the ones readExtras
 * checks.
 */
package com.meldetec.app.ui.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import com.meldetec.app.R;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class ActivityChooseCoachNew_
        extends ActivityChooseCoachNew implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static register call adds to whichever notifier is current, so injector must be made
        // current first. The previous notifier is restored after the parent's onCreate so that
        // other registrations do not land on this activity's notifier.
        OnViewChangedNotifier previousStatelessInjector = OnViewChangedNotifier.replaceNotifier(injector);
        // Runs ahead of super.onCreate so that coachId and hasCoach already hold the intent's
        // values when the parent's setup reads them.
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousStatelessInjector);
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after the parent has installed the layout lets the lookups in
        // onViewChanged find real views rather than null.
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    public static ChooseCoachNewIntentBuilder intentBuilder(Context context) {
        return new ChooseCoachNewIntentBuilder(context);
    }

    public static ChooseCoachNewIntentBuilder intentBuilder(Fragment fragment) {
        return new ChooseCoachNewIntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below platform level 5, a first back press (repeat count 0) is routed to onBackPressed
        // by hand. On every level the event still reaches the parent, whose return value is the
        // result.
        if (SdkVersionHelper.getSdkInt() < 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recyclerview));
        View btConfirmSelect = hasViews.findViewById(R.id.bt_confirm_select);
        if (btConfirmSelect != null) {
            btConfirmSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityChooseCoachNew_.this.confirmSelection();
                }
            });
        }
        initViews();
    }

    public static class ChooseCoachNewIntentBuilder
            extends   ActivityIntentBuilder<ChooseCoachNewIntentBuilder> {


        private android.app.Fragment appFragment;
        private Fragment supportFragment;

        public ChooseCoachNewIntentBuilder(Context context) {
            super(context, ActivityChooseCoachNew_.class);
        }

        public ChooseCoachNewIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), ActivityChooseCoachNew_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (appFragment != null) {
                appFragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
            }
        }

        public ChooseCoachNewIntentBuilder withCoachId(String coachId) {
            // Stored under "coach_id", the key readExtras checks. Renaming only one side leaves
            // coachId unset on arrival.
            return super.extra("coach_id", coachId);
        }

        public ChooseCoachNewIntentBuilder withHasCoach(int hasCoach) {
            return super.extra("has_coach", hasCoach);
        }

    }

    private void readExtras() {
        // A field changes only when its key is present. A missing extra keeps whatever value the
        // field already holds.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("coach_id")) {
                coachId = extras.getString("coach_id");
            }
            if (extras.containsKey("has_coach")) {
                hasCoach = extras.getInt("has_coach");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Keeps coachId and hasCoach in step with a replacement intent. The views are not rebuilt,
        // so anything initViews derived from the old values stays unchanged.
        super.setIntent(newIntent);
        readExtras();
    }

}
