/*
 * Prepares ActivityMockExamFour. MockExamFourIntentBuilder is made from a Context or a support
 * Fragment and puts sub_type and type into the Intent; loadExtras copies them into the superclass
 * before super.onCreate. onCreate makes viewNotifier current while it registers this activity, and
 * each setContentView fires that notifier. onViewChanged binds no views and only calls initView,
 * so initView runs once per content change with the extras already loaded.
 */
package com.meldetec.app.ui.exercise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class ActivityMockExamFour_
        extends ActivityMockExamFour
        implements HasViews, OnViewChangedListener {

    /**
     * Owned per instance and fired directly by setContentView, so it works after the current
     * notifier is restored.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // make this activity's notifier current while the superclass is created, then put the previous one back
        OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // Here extras load before OnViewChangedNotifier.registerOnViewChangedListener, the reverse of the answer screens. Both still
        // precede super.onCreate.
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injector);
    }

    private void initInjection(Bundle savedInstanceState) {
        loadExtras();
        // Must still come after replaceNotifier in onCreate, because registration goes to the
        // notifier current at this moment.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after inflation. Every call reruns initView.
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

    public static MockExamFourIntentBuilder builder(Context context) {
        // Returns a builder bound to the given Context. Chain the setters, then start.
        return new MockExamFourIntentBuilder(context);
    }

    public static MockExamFourIntentBuilder builder(Fragment supportFragment) {
        return new MockExamFourIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first Back press calls onBackPressed while
        // SdkVersionHelper.getSdkInt() is below 5, and super still receives the event.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadExtras() {
        // A null bundle changes nothing. An Intent with only sub_type updates subType and leaves
        // type as it was.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("sub_type")) {
                subType = extras_.getString("sub_type");
            }
            if (extras_.containsKey("type")) {
                type = extras_.getString("type");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Runs after super so loadExtras reads the new Intent. Views are not refreshed here.
        loadExtras();
    }

    @Override
    public View findViewById(int id) {
        // Delegates unchanged to satisfy HasViews.
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // No views to look up, so initView is called directly.
        initView();
    }

    public static class MockExamFourIntentBuilder
            extends ActivityIntentBuilder<MockExamFourIntentBuilder> {

        private Fragment supportFragment;
        private android.app.Fragment nativeFragment;

        public MockExamFourIntentBuilder(Context context) {
            super(context, ActivityMockExamFour_.class);
        }

        public MockExamFourIntentBuilder(Fragment fragment) {
            // getActivity provides the Context, so the fragment must be attached. Keeping the
            // fragment lets startForResult return the result to it.
            super(fragment.getActivity(), ActivityMockExamFour_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Support fragment first, then native fragment, then the Context. A non-Activity
            // Context gets startActivity, and requestCode is dropped.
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

        public MockExamFourIntentBuilder subType(String subType) {
            // The keys must match those in loadExtras. Each setter returns the builder for
            // chaining.
            return super.extra("sub_type", subType);
        }

        public MockExamFourIntentBuilder type(String type) {
            return super.extra("type", type);
        }
    }
}
