/*
 * Wraps ActivityChooseCoach with the same setup used for the newer coach picker: it reads the
 * "coach_id" and "has_coach" extras into fields, binds the recycler view and the confirm button,
 * and calls initViews. The sequence is fixed. Extras are read and the listener registered before
 * the parent's onCreate, and view binding follows each setContentView. ChooseCoachIntentBuilder is
 * the matching way to start it, either from a context or from a support fragment that should
 * receive the result.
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

public final class ActivityChooseCoach_
        extends ActivityChooseCoach implements HasViews, OnViewChangedListener {

    /**
     * Owned per instance. The setContentView overrides notify it, and onCreate registers this
     * activity on it.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes injector the target of the static register call in initInjection.
        // Restoring the returned notifier afterwards keeps the swap limited to this onCreate.
        OnViewChangedNotifier previousStatelessInjector = OnViewChangedNotifier.replaceNotifier(injector);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousStatelessInjector);
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Done before super.onCreate so the parent sees coachId and hasCoach already filled in
        // from the launching intent.
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the parent sets the layout. A second setContentView
        // therefore rebinds the fields, re-attaches the click listener and runs initViews again.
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

    public static ChooseCoachIntentBuilder intentBuilder(Context context) {
        return new ChooseCoachIntentBuilder(context);
    }

    public static ChooseCoachIntentBuilder intentBuilder(Fragment fragment) {
        return new ChooseCoachIntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
        // Plain delegation that satisfies HasViews, so onViewChanged can look views up through
        // this activity.
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recyclerview));
        View btConfirmSelect = hasViews.findViewById(R.id.bt_confirm_select);
        // With no confirm button in the layout, the click wiring is skipped and nothing fails.
        if (btConfirmSelect != null) {
            btConfirmSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityChooseCoach_.this.confirmSelection();
                }
            });
        }
        initViews();
    }

    public static class ChooseCoachIntentBuilder
            extends   ActivityIntentBuilder<ChooseCoachIntentBuilder> {


        private android.app.Fragment appFragment;
        private Fragment supportFragment;

        public ChooseCoachIntentBuilder(Context context) {
            super(context, ActivityChooseCoach_.class);
        }

        public ChooseCoachIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), ActivityChooseCoach_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (appFragment != null) {
                appFragment.startActivityForResult(intent, requestCode);
            } else {
                // The Activity branch passes requestCode and lastOptions. Any other context falls
                // back to startActivity, so no result comes back to the caller.
                if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
            }
        }

        public ChooseCoachIntentBuilder withCoachId(String coachId) {
            // The key has to stay "coach_id" to match readExtras; a different spelling leaves
            // coachId at its previous value.
            return super.extra("coach_id", coachId);
        }

        public ChooseCoachIntentBuilder withHasCoach(int hasCoach) {
            return super.extra("has_coach", hasCoach);
        }

    }

    private void readExtras() {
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
        super.setIntent(newIntent);
        readExtras();
    }

}
