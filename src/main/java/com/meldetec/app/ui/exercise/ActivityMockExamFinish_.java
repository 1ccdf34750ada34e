/*
 * Prepares ActivityMockExamFinish. loadExtras copies used_time, score and sub_type from the
 * Intent, and onCreate sets the fragment_mockexam_finished layout itself. That setContentView
 * notifies viewNotifier, on which this activity is registered, so onViewChanged looks up the six
 * views and calls setupViews. Extras are loaded earlier in onCreate, so setupViews sees them.
 */
package com.meldetec.app.ui.exercise;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetec.app.R;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class ActivityMockExamFinish_
        extends ActivityMockExamFinish
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier, fired directly by the setContentView overrides.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // make this activity's notifier current while the superclass is created, then put the previous one back
        OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injector);
        // Runs after the previous notifier is restored, yet still reaches onViewChanged.
        // setContentView notifies the viewNotifier field, and this activity was registered on it
        // while it was current.
        setContentView(R.layout.fragment_mockexam_finished);
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change reruns onViewChanged and therefore setupViews.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a non-repeated Back press calls onBackPressed, and
        // only while the counter is below 5. super gets the event too.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        // Plain delegation, so the activity can serve as the HasViews finder.
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        resultIcon = ((ImageView) finder.findViewById(R.id.iv_examinfo_img));
        nameView = ((TextView) finder.findViewById(R.id.tv_examuser_name));
        scoreView = ((TextView) finder.findViewById(R.id.tv_my_score));
        commitButton = ((Button) finder.findViewById(R.id.bt_commit_again));
        userImage = ((ImageView) finder.findViewById(R.id.iv_examuser_img));
        usedTimeView = ((TextView) finder.findViewById(R.id.tv_exam_have_time));
        // setupViews calls methods on all six views, so the layout must contain every one of these
        // ids. commitButton is bt_commit_again, the id the superclass's onClick handles.
        setupViews();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("used_time")) {
                usedTime = extras_.getString("used_time");
            }
            if (extras_.containsKey("score")) {
                // Without this key, score keeps its default 0, which the superclass shows with the
                // fail icon.
                score = extras_.getInt("score");
            }
            if (extras_.containsKey("sub_type")) {
                subType = extras_.getString("sub_type");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reloads the fields from the new Intent. The screen is not redrawn, since setupViews runs
        // only from onViewChanged.
        loadExtras();
    }
}
