/*
 * Launches and initialises the common answer screen. CommonAnswerIntentBuilder puts sub_type,
 * chapterid, type and exam_time into an Intent, and loadExtras reads the same keys back into the
 * superclass fields before super.onCreate runs. During onCreate, viewNotifier is made current so
 * the static registration ties onViewChanged to it. Each later setContentView fires that notifier,
 * which binds containerLayout and calls initFragment with the extras already in place.
 */
package com.meldetec.app.ui.exercise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meldetec.app.R;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

/**
 * Fills the extras and views of ActivityCommonAnswer and sends content changes to this activity's
 * own OnViewChangedNotifier.
 */
public final class ActivityCommonAnswer_
        extends ActivityCommonAnswer
        implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance. The setContentView overrides notify this field directly, so
     * onViewChanged still fires after onCreate has restored the previous current notifier.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // make this activity's notifier current while the superclass is created, then put the previous one back
        OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initInjection(savedInstanceState);
        // Runs after initInjection because a setContentView inside the superclass's onCreate calls
        // back onViewChanged, and initFragment would otherwise see unloaded fields.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injector);
    }

    private void initInjection(Bundle savedInstanceState) {
        // The static call registers with whichever notifier is current, which onCreate has just
        // made viewNotifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView means the layout is already inflated when
        // onViewChanged looks up views. Each call reruns onViewChanged, and with it initFragment.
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

    public static CommonAnswerIntentBuilder builder(Context context) {
        return new CommonAnswerIntentBuilder(context);
    }

    public static CommonAnswerIntentBuilder builder(Fragment supportFragment) {
        return new CommonAnswerIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event (repeat count 0) calls
        // onBackPressed, and only while SdkVersionHelper.getSdkInt() is below 5. The event still
        // goes on to super afterwards.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        // Delegates unchanged. The override lets this activity act as the HasViews finder that
        // onViewChanged receives.
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        containerLayout = ((FrameLayout) finder.findViewById(R.id.framelayout_container));
        // containerLayout is assigned first so initFragment can use it.
        initFragment();
    }

    private void loadExtras() {
        // A null bundle leaves every field as it was. Each key is copied only when present, so an
        // Intent carrying just type keeps the earlier subType, chapterId and examTime.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("sub_type")) {
                subType = extras_.getString("sub_type");
            }
            if (extras_.containsKey("chapterid")) {
                chapterId = extras_.getString("chapterid");
            }
            if (extras_.containsKey("type")) {
                type = extras_.getString("type");
            }
            if (extras_.containsKey("exam_time")) {
                examTime = extras_.getInt("exam_time");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Runs after super stores the new Intent, so getIntent inside loadExtras returns it.
        loadExtras();
    }

    public static class CommonAnswerIntentBuilder
            extends ActivityIntentBuilder<CommonAnswerIntentBuilder> {

        private Fragment supportFragment;
        private android.app.Fragment nativeFragment;

        public CommonAnswerIntentBuilder(Context context) {
            super(context, ActivityCommonAnswer_.class);
        }

        public CommonAnswerIntentBuilder(Fragment fragment) {
            // The fragment's host activity becomes the Context, so the fragment has to be attached
            // when the builder is made.
            super(fragment.getActivity(), ActivityCommonAnswer_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Tries the support fragment first, so the result returns to it, then a native
            // fragment, then the Context. A Context that is not an Activity gets a plain
            // startActivity, which drops requestCode and lastOptions.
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

        public CommonAnswerIntentBuilder subType(String subType) {
            // Each setter stores under the key loadExtras reads and returns this builder for
            // chaining.
            return super.extra("sub_type", subType);
        }

        public CommonAnswerIntentBuilder chapterId(String chapterId) {
            return super.extra("chapterid", chapterId);
        }

        public CommonAnswerIntentBuilder type(String type) {
            return super.extra("type", type);
        }

        public CommonAnswerIntentBuilder examTime(int examTime) {
            // Put as an int extra, matching the getInt in loadExtras.
            return super.extra("exam_time", examTime);
        }
    }
}
