/*
 * Adds view binding, intent extras and a launch builder to ActivitySeeEvaluate. onCreate swaps in
 * this instance's notifier, registers itself, and reads course_time, coach_id and subject_id into
 * inherited fields before super.onCreate. A setContentView overload then triggers onViewChanged,
 * which binds the eleven views, hooks recommendText to showShareDialog and calls initViews.
 * SeeEvaluateBuilder writes the same three keys when launching.
 */
package com.meldetec.app.ui.course;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivitySeeEvaluate_
    extends ActivitySeeEvaluate
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that onCreate makes current, so bindInjector's registration applies to
     * this activity.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The earlier notifier is kept and restored after super.onCreate; registration must fall
        // between the two swaps.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        // Runs before super.onCreate, so courseTime, coachId and subjectId are filled when the
        // base onCreate runs.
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
        // Views must exist before notifyViewChanged leads to onViewChanged; all three overloads keep this
        // order.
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
     * Returns a builder aimed at the subclass, so this class's injection runs.
     */
    public static ActivitySeeEvaluate_ .SeeEvaluateBuilder builderFor(Context context) {
        return new ActivitySeeEvaluate_ .SeeEvaluateBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When SdkVersionHelper.getSdkInt() is below 5, the first press of KEYCODE_BACK calls
        // onBackPressed; repeats are ignored and super still receives the event.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        // Only delegates. It fulfils HasViews, used by onViewChanged through viewFinder.
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // Any of these is null if the layout lacks its id; only recommendText is null-checked,
        // since it gets a listener.
        summaryText = ((TextView) viewFinder.findViewById(R.id.tv_evaluate_summary));
        tagFlowLayout = ((TagFlowLayout) viewFinder.findViewById(R.id.tag_flowlayout));
        experienceLayout = ((LinearLayout) viewFinder.findViewById(R.id.ll_course_experience));
        tagsLayout = ((LinearLayout) viewFinder.findViewById(R.id.ll_course_evaluate_show));
        anonymityLayout = ((LinearLayout) viewFinder.findViewById(R.id.ll_anonymity));
        experienceText = ((TextView) viewFinder.findViewById(R.id.tv_experience));
        ratingBar = ((RatingBar) viewFinder.findViewById(R.id.rating_bar));
        recommendText = ((TextView) viewFinder.findViewById(R.id.tv_recommend_coach));
        coachHeadView = ((CoachBriefHeadView) viewFinder.findViewById(R.id.item_coach_head));
        replyText = ((TextView) viewFinder.findViewById(R.id.tv_client_response));
        allShowLayout = ((LinearLayout) viewFinder.findViewById(R.id.ll_evaluate_all_show));
        if (recommendText!= null) {
            recommendText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click on the recommend text opens the share dialog through the base
                    // class's showShareDialog.
                    showShareDialog();
                }
            });
        }
        // Called after every field is assigned, so initViews sees the bound views, or null for
        // missing ids.
        initViews();
    }

    private void readIntentExtras() {
        // A null bundle, for example from an intent without extras, leaves all three fields as
        // they were. A key that is absent leaves only its own field unchanged.
        Bundle bundle = getIntent().getExtras();
        if (bundle!= null) {
            if (bundle.containsKey("course_time")) {
                courseTime = (bundle.getString("course_time"));
            }
            if (bundle.containsKey("coach_id")) {
                coachId = (bundle.getString("coach_id"));
            }
            if (bundle.containsKey("subject_id")) {
                subjectId = (bundle.getString("subject_id"));
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        // Re-reads extras after replacing the intent. Fields whose keys the new intent lacks keep
        // their earlier values.
        super.setIntent(intent);
        readIntentExtras();
    }

    public static class SeeEvaluateBuilder
        extends ActivityIntentBuilder<ActivitySeeEvaluate_ .SeeEvaluateBuilder>
    {

        private Fragment nativeFragment;
        /**
         * Only the Context constructor exists, so both fragment fields stay null for this builder.
         */
        private android.support.v4.app.Fragment supportFragment;

        public SeeEvaluateBuilder(Context context) {
            super(context, ActivitySeeEvaluate_ .class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Fragments take precedence, then the context. A non-Activity context uses
            // startActivity, so requestCode and lastOptions are not passed.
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
         * Each with* method writes exactly the key readIntentExtras looks for. For example,
         * withSubjectId("7") stores "subject_id" → "7", read back into subjectId.
         */
        public ActivitySeeEvaluate_ .SeeEvaluateBuilder withCourseTime(String courseTime) {
            return super.extra("course_time", courseTime);
        }

        public ActivitySeeEvaluate_ .SeeEvaluateBuilder withCoachId(String coachId) {
            return super.extra("coach_id", coachId);
        }

        public ActivitySeeEvaluate_ .SeeEvaluateBuilder withSubjectId(String subjectId) {
            return super.extra("subject_id", subjectId);
        }

    }

}
