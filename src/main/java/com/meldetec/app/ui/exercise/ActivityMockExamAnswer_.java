/*
 * Launches and initialises the mock exam answer screen. MockExamAnswerIntentBuilder is made from a
 * Context and puts exam_time, type and sub_type into the Intent. loadExtras reads those keys, plus
 * chapterid, into the superclass before super.onCreate. onCreate makes viewNotifier current while
 * it registers this activity, and every setContentView notifies that notifier. onViewChanged then
 * looks up the score, share, bottom-bar and review views, routes five clickable views to the
 * activity's onClick, and calls initView.
 */
package com.meldetec.app.ui.exercise;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldetec.app.R;
import com.core.wigets.CircleImageView;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class ActivityMockExamAnswer_
        extends ActivityMockExamAnswer
        implements HasViews, OnViewChangedListener {

    /**
     * Held per instance and notified directly by setContentView, so it keeps working after
     * onCreate restores the previous current notifier.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // make this activity's notifier current while the superclass is created, then put the previous one back
        OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initInjection(savedInstanceState);
        // Extras are loaded before this call because, if the superclass sets its content here,
        // onViewChanged and initView run inside it.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injector);
    }

    private void initInjection(Bundle savedInstanceState) {
        // Static registration on the notifier that is current at this moment, which onCreate has
        // set to viewNotifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notified after inflation so the view lookups succeed. Each further call repeats the
        // lookups, the listener wiring and initView.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    public static MockExamAnswerIntentBuilder builder(Context context) {
        // Returns a builder bound to the given Context. Chain the extra setters, then launch with
        // start or startForResult.
        return new MockExamAnswerIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first, non-repeated Back press calls onBackPressed
        // while SdkVersionHelper.getSdkInt() is under 5, and the event is then still passed to
        // super.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        // Delegates unchanged, so the activity can serve as the HasViews finder passed to
        // onViewChanged.
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Every field is assigned before any listener is attached and before initView runs. A
        // view missing from activity_mock_exam_answer stays null.
        viewErrorIcon = ((ImageView) finder.findViewById(R.id.iv_view_error));
        scoreLayout = ((RelativeLayout) finder.findViewById(R.id.rl_score));
        commitAgainButton2 = ((LinearLayout) finder.findViewById(R.id.bt_commit_again_2));
        shareText = ((TextView) finder.findViewById(R.id.tv_score_share));
        scoreText = ((TextView) finder.findViewById(R.id.tv_my_score));
        commitAgainButton = ((LinearLayout) finder.findViewById(R.id.bt_commit_again));
        shareLayout = ((LinearLayout) finder.findViewById(R.id.ll_share));
        containerLayout = ((FrameLayout) finder.findViewById(R.id.framelayout_container));
        nameText = ((TextView) finder.findViewById(R.id.tv_examuser_name));
        mainLayout = ((RelativeLayout) finder.findViewById(R.id.rl_main));
        doAgainIcon = ((ImageView) finder.findViewById(R.id.iv_do_again));
        shareIcon = ((ImageView) finder.findViewById(R.id.iv_score_share));
        shareLayout2 = ((LinearLayout) finder.findViewById(R.id.ll_share_2));
        bottomLayout2 = ((LinearLayout) finder.findViewById(R.id.ll_bottom_2));
        bottomLayout = ((LinearLayout) finder.findViewById(R.id.ll_bottom));
        answerScrollView = ((ScrollView) finder.findViewById(R.id.scrollview_answer));
        timeText = ((TextView) finder.findViewById(R.id.tv_exam_have_time));
        // The view under iv_examuser_img must be a CircleImageView or a subclass of it, or this
        // cast throws ClassCastException. The same holds for every cast here.
        userAvatar = ((CircleImageView) finder.findViewById(R.id.iv_examuser_img));
        viewErrorButton = ((LinearLayout) finder.findViewById(R.id.bt_view_error));
        {
            // Two share layouts, shareLayout2 and shareLayout, both go to onClick (showShareDialog). A null view
            // simply gets no listener.
            View view = shareLayout2;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The qualified this targets the activity's onClick. A bare onClick(v)
                        // inside the anonymous listener would call the listener's own method and
                        // recurse.
                        ActivityMockExamAnswer_.this.onClick(v);
                    }
                });
            }
        }
        {
            View view = shareLayout;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Same delegation as above. The activity's onClick receives the tapped
                        // view, so it can tell the two share layouts apart by id.
                        ActivityMockExamAnswer_.this.onClick(v);
                    }
                });
            }
        }
        {
            // viewErrorButton leads to onClick (showErrorReview).
            View view = viewErrorButton;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only these five views get click listeners here. Others, such as
                        // scoreLayout or doAgainIcon, are left as the layout defines them.
                        ActivityMockExamAnswer_.this.onClick(v);
                    }
                });
            }
        }
        {
            // commitAgainButton and commitAgainButton2 both run onClick (retryExam), so the two must
            // stay equivalent.
            View view = commitAgainButton;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ActivityMockExamAnswer_.this.onClick(v);
                    }
                });
            }
        }
        {
            View view = commitAgainButton2;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ActivityMockExamAnswer_.this.onClick(v);
                    }
                });
            }
        }
        // Called last, so initView sees every view and every click handler in place.
        initView();
    }

    private void loadExtras() {
        // A null bundle leaves all four fields untouched. Each value is copied only when its key
        // is present.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("exam_time")) {
                // The containsKey guard keeps examTime's earlier value when the key is absent,
                // instead of the 0 that getInt would return.
                examTime = extras_.getInt("exam_time");
            }
            if (extras_.containsKey("chapterid")) {
                chapterId = extras_.getString("chapterid");
            }
            if (extras_.containsKey("type")) {
                type = extras_.getString("type");
            }
            if (extras_.containsKey("sub_type")) {
                subType = extras_.getString("sub_type");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras from the newly stored Intent. Views are not rebound, because
        // onViewChanged runs only on setContentView.
        loadExtras();
    }

    public static class MockExamAnswerIntentBuilder
            extends ActivityIntentBuilder<MockExamAnswerIntentBuilder> {

        /**
         * Here the imported Fragment is android.app.Fragment, so the support type is written in
         * full and nativeFragment is the platform type.
         */
        private android.support.v4.app.Fragment supportFragment;
        private Fragment nativeFragment;

        public MockExamAnswerIntentBuilder(Context context) {
            super(context, ActivityMockExamAnswer_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Support fragment first, then native fragment, then the Context. A Context that is
            // not an Activity is started with startActivity, so no result comes back.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (nativeFragment != null) {
                    nativeFragment.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

        public MockExamAnswerIntentBuilder examTime(int examTime) {
            // Put as an int to match the getInt in loadExtras. Each setter returns this builder
            // for chaining.
            return super.extra("exam_time", examTime);
        }

        public MockExamAnswerIntentBuilder type(String type) {
            return super.extra("type", type);
        }

        public MockExamAnswerIntentBuilder subType(String subType) {
            return super.extra("sub_type", subType);
        }
    }
}
