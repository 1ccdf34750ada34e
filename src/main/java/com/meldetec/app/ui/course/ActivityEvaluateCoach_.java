/*
 * Adds view binding, intent-extra reading and a launch builder on top of ActivityEvaluateCoach. In
 * onCreate it installs its own OnViewChangedNotifier, registers itself as the listener, and copies
 * res_id, coach_id and course_time from the launching intent into the inherited fields, all before
 * super.onCreate runs. Views are bound only when a setContentView overload runs, and this class
 * calls none itself. That call leads to onViewChanged, which looks up the views, attaches the two
 * click listeners and then calls initViews. EvaluateCoachBuilder writes the same three extra keys
 * that readIntentExtras reads and starts this subclass.
 */
package com.meldetec.app.ui.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.ui.widget.CoachBriefHeadView;
import com.meldetec.app.ui.widget.RatingBar;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class ActivityEvaluateCoach_
    extends ActivityEvaluateCoach
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. onCreate makes it the current static notifier, so the registration in
     * bindInjector attaches this activity to it and not to a notifier belonging to another
     * instance.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept and put back after super.onCreate, so the global slot is
        // unchanged once creation ends. Registration has to happen between the two replaceNotifier
        // calls.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        // bindInjector runs before super.onCreate, so resId, coachId and courseTime are already
        // filled when the superclass's onCreate runs.
        bindInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    private void bindInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResId) {
        // Views must exist before notifyViewChanged, which leads to onViewChanged; all three overloads keep
        // this order.
        super.setContentView(layoutResId);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    /**
     * The builder targets ActivityEvaluateCoach_, not the base class, so the injection in this
     * class runs for the started activity.
     */
    public static ActivityEvaluateCoach_ .EvaluateCoachBuilder builderFor(Context context) {
        return new ActivityEvaluateCoach_ .EvaluateCoachBuilder(context);
    }

    /**
     * The fragment's getActivity() becomes the builder's context, so the fragment must be
     * attached. The fragment is kept so that startForResult delivers the result to it.
     */
    public static ActivityEvaluateCoach_ .EvaluateCoachBuilder builderFor(Fragment supportFragment) {
        return new ActivityEvaluateCoach_ .EvaluateCoachBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When SdkVersionHelper.getSdkInt() is below 5, the first press of KEYCODE_BACK calls
        // onBackPressed here. Repeats are ignored, and the event still reaches super.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        // Only delegates. It implements HasViews, whose findViewById onViewChanged calls through
        // viewFinder.
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // Each lookup yields null when the layout lacks that id. Only submitButton and
        // recommendText are checked, because only they get listeners. initViews runs last, so
        // every field is assigned before it runs.
        recommendLayout = ((LinearLayout) viewFinder.findViewById(R.id.ll_recommend_coach));
        evaluateShowLayout = ((LinearLayout) viewFinder.findViewById(R.id.ll_course_evaluate_show));
        commentEdit = ((EditText) viewFinder.findViewById(R.id.et_course_evaluate));
        allShowLayout = ((LinearLayout) viewFinder.findViewById(R.id.ll_evaluate_all_show));
        ratingBar = ((RatingBar) viewFinder.findViewById(R.id.rating_bar));
        summaryText = ((TextView) viewFinder.findViewById(R.id.tv_evaluate_summary));
        tagFlowLayout = ((TagFlowLayout) viewFinder.findViewById(R.id.tag_flowlayout));
        anonymityCheckBox = ((CheckBox) viewFinder.findViewById(R.id.cb_anonymity));
        bottomLayout = ((LinearLayout) viewFinder.findViewById(R.id.ll_evaluate_bottom));
        submitButton = ((Button) viewFinder.findViewById(R.id.bt_course_evaluate));
        recommendText = ((TextView) viewFinder.findViewById(R.id.tv_recommend_coach));
        coachHeadView = ((CoachBriefHeadView) viewFinder.findViewById(R.id.coach_brief_headview));
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitEvaluate();
                }
            });
        }
        if (recommendText != null) {
            recommendText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The qualifier sends the call to the activity's onClick(View) rather than
                    // back into this listener's own onClick.
                    ActivityEvaluateCoach_.this.onClick(view);
                }
            });
        }
        initViews();
    }

    private void readIntentExtras() {
        // With no extras the bundle is null and every field keeps its value. A missing key also
        // leaves its field untouched; for example, an intent without course_time keeps the earlier
        // courseTime.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("res_id")) {
                resId = (bundle.getString("res_id"));
            }
            if (bundle.containsKey("coach_id")) {
                coachId = (bundle.getString("coach_id"));
            }
            if (bundle.containsKey("course_time")) {
                courseTime = (bundle.getString("course_time"));
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        // Re-reads the extras so the fields follow the new intent. Keys absent from it leave the
        // old values in place.
        super.setIntent(intent);
        readIntentExtras();
    }

    public static class EvaluateCoachBuilder
        extends ActivityIntentBuilder<ActivityEvaluateCoach_ .EvaluateCoachBuilder>
    {

        private android.app.Fragment nativeFragment;
        /**
         * Set only by the Fragment constructor. With the Context constructor it stays null.
         */
        private Fragment supportFragment;

        public EvaluateCoachBuilder(Context context) {
            super(context, ActivityEvaluateCoach_ .class);
        }

        public EvaluateCoachBuilder(Fragment supportFragment) {
            super(supportFragment.getActivity(), ActivityEvaluateCoach_ .class);
            this.supportFragment = supportFragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Preference goes support fragment, then native fragment, then context. If the context
            // is not an Activity, plain startActivity is used, requestCode is dropped and no
            // result comes back.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (nativeFragment!= null) {
                    nativeFragment.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

        /**
         * Each with* method writes the exact key readIntentExtras checks. For example,
         * withCoachId("42") stores "coach_id" → "42", which becomes coachId in the started
         * activity.
         */
        public ActivityEvaluateCoach_ .EvaluateCoachBuilder withResId(String resId) {
            return super.extra("res_id", resId);
        }

        public ActivityEvaluateCoach_ .EvaluateCoachBuilder withCoachId(String coachId) {
            return super.extra("coach_id", coachId);
        }

        public ActivityEvaluateCoach_ .EvaluateCoachBuilder withCourseTime(String courseTime) {
            return super.extra("course_time", courseTime);
        }

    }

}
