/*
 * Launches and initialises the exercise-finish screen. ExerciseFinishIntentBuilder is built from a
 * support Fragment and puts type and sub_type into the Intent. loadExtras copies those keys into
 * the superclass before super.onCreate. While onCreate runs, viewNotifier is current, so
 * onViewChanged is registered on it. Each setContentView then binds tipView and actionView, wires
 * actionView to returnToPrevious and calls initContent.
 */
package com.meldetec.app.ui.exercise;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldetec.app.R;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

/**
 * Fills the extras and views of ActivityExerciseFinish and sends content changes to this
 * activity's own OnViewChangedNotifier.
 */
public final class ActivityExerciseFinish_
        extends ActivityExerciseFinish
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that the setContentView overrides fire directly, independent of which
     * notifier is current.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // make this activity's notifier current while the superclass is created, then put the previous one back
        OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initInjection(savedInstanceState);
        // Must follow initInjection. Content set inside the superclass's onCreate calls back
        // onViewChanged, and initContent expects type and subType to be loaded.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injector);
    }

    private void initInjection(Bundle savedInstanceState) {
        // Registers with the current notifier, so this relies on onCreate having swapped
        // viewNotifier in first.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after inflation so the lookups in onViewChanged find the new layout. Every call
        // reruns initContent.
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

    public static ExerciseFinishIntentBuilder builder(Fragment supportFragment) {
        return new ExerciseFinishIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a first Back press (no repeat) calls onBackPressed,
        // and only while the counter is below 5. super still receives the event.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        // Plain delegation that satisfies HasViews for the finder handed to onViewChanged.
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        tipView = ((TextView) finder.findViewById(R.id.tv_tip));
        actionView = ((TextView) finder.findViewById(R.id.tv_view));
        {
            // If the layout has no tv_view, actionView is null and no click listener is attached.
            View view = actionView;
            if (view != null) {
                // Each onViewChanged installs a new listener, which replaces any earlier one on
                // the same view.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        returnToPrevious();
                    }
                });
            }
        }
        // Runs after tipView and actionView are assigned and the click is wired.
        initContent();
    }

    private void loadExtras() {
        // With no extras nothing changes, and each field is overwritten only when its key is
        // present.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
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
        // Calls loadExtras after super so it reads the new Intent. Keys missing from that Intent
        // keep their old values.
        loadExtras();
    }

    public static class ExerciseFinishIntentBuilder
            extends ActivityIntentBuilder<ExerciseFinishIntentBuilder> {

        private Fragment supportFragment;
        private android.app.Fragment nativeFragment;

        public ExerciseFinishIntentBuilder(Fragment fragment) {
            // getActivity supplies the Context, so the fragment must be attached when the builder
            // is created.
            super(fragment.getActivity(), ActivityExerciseFinish_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Precedence is support fragment, then native fragment, then the Context. A
            // non-Activity Context falls back to startActivity without the request code.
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

        public ExerciseFinishIntentBuilder type(String type) {
            // The key must match the one loadExtras reads, and the builder is returned for
            // chaining.
            return super.extra("type", type);
        }

        public ExerciseFinishIntentBuilder subType(String subType) {
            return super.extra("sub_type", subType);
        }
    }
}
