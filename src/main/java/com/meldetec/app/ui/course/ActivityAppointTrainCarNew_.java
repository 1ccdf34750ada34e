/*
 * Wires the annotated activity at runtime. It reads the is_choose_coach extra into the field,
 * binds every view field by resource id, attaches the choose-coach and commit click handlers, and
 * then calls initViews. onCreate registers this activity on its own notifier and sets the layout,
 * and each setContentView overload fires that notifier, which calls onViewChanged. FragmentBuilder
 * starts the screen from a support fragment with the extra set, so results return to that
 * fragment.
 */
package com.meldetec.app.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.ui.widget.CoachHeadView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class ActivityAppointTrainCarNew_ extends ActivityAppointTrainCarNew implements HasViews, OnViewChangedListener {

    /**
     * A notifier owned by this instance; listeners registered while it is current are called
     * whenever a content view is set.
     */
    private final OnViewChangedNotifier bindingHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration in injectState lands on it, then
        // restores the previous notifier after super.onCreate.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(bindingHelper);
        injectState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Setting the layout triggers onViewChanged, which binds the views and calls initViews, so
        // the view fields exist only after this line.
        setContentView(R.layout.fragment_appoint_traincar);
    }

    private void injectState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // submitOrder copies the intent extra into isChooseCoach before super.onCreate runs.
        submitOrder();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads notify, so any way of setting content rebinds the views and runs
        // initViews again.
        bindingHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindingHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindingHelper.notifyViewChanged((HasViews) this);
    }

    public static FragmentBuilder builder(Fragment fragment) {
        return new FragmentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key with no repeat calls onBackPressed only while SdkVersionHelper.getSdkInt() is
        // below 5. The event is still passed to super in every case.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // Each cast assumes the layout holds a view of that type under the id; a missing id leaves
        // the field null.
        this.figureLayout = ((LinearLayout) viewFinder.findViewById(R.id.ll_figure));
        this.chooseCoachLayout = ((LinearLayout) viewFinder.findViewById(R.id.ll_choose_coach));
        this.loadMoreText = ((TextView) viewFinder.findViewById(R.id.tv_load_more));
        this.coachHead = ((CoachHeadView) viewFinder.findViewById(R.id.item_coach_head));
        this.assembleNumText = ((TextView) viewFinder.findViewById(R.id.tv_assemble_num));
        this.prepayShowText = ((TextView) viewFinder.findViewById(R.id.tv_combo_prepay_show));
        this.normalNumText = ((TextView) viewFinder.findViewById(R.id.tv_normal_num));
        this.commitButton = ((Button) viewFinder.findViewById(R.id.bt_commit_course));
        this.timeRecyclerView = ((RecyclerView) viewFinder.findViewById(R.id.rv_appoint_traincar));
        this.allLayout = ((LinearLayout) viewFinder.findViewById(R.id.fl_all));


        // The null checks skip listener setup when the layout lacks the row or the button.
        if (chooseCoachLayout != null) {
            chooseCoachLayout.setOnClickListener(new ChooseCoachClickListener(this));
        }

        if (commitButton != null) {
            commitButton.setOnClickListener(new CommitClickListener(this));
        }
        // Runs the @AfterViews method only after every field above has been assigned.
        initViews();
    }


    private void submitOrder() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // When the extra is absent, the field keeps its prior value, which is 0 by default.
            if (extras_.containsKey("is_choose_coach")) {
                this.isChooseCoach = extras_.getInt("is_choose_coach");
            }
        }
    }


    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extra whenever a new intent is set.
        submitOrder();
    }


    public static class FragmentBuilder extends ActivityIntentBuilder<ActivityAppointTrainCarNew_.FragmentBuilder> {

        private Fragment supportFragment;
        private android.app.Fragment activityFragment;

        public FragmentBuilder(Fragment fragment) {
            // Uses the fragment's activity as context, so the fragment must be attached.
            super(fragment.getActivity(), ActivityAppointTrainCarNew_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Starting through the support fragment routes onActivityResult to that fragment.
            // Without a fragment, it falls back to the activity, and for any other context it does
            // a plain start with no result.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (activityFragment != null) {
                    activityFragment.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

        public ActivityAppointTrainCarNew_.FragmentBuilder setChooseCoach(int chooseCoach) {
            // Stores the value under "is_choose_coach", the key that submitOrder reads.
            return super.extra("is_choose_coach", chooseCoach);
        }
    }
}
