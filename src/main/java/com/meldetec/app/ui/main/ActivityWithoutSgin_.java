/*
 * Adds runtime view and extra wiring to ActivityWithoutSgin, which is launched from a support
 * Fragment with an optional button URL. onCreate swaps in its own notifier, registers the activity
 * and reads "button_url" into buttonUrl before super.onCreate. It then restores the previous
 * notifier without setting a layout itself. When a setContentView overload runs, onViewChanged
 * attaches onBackPressed to back_btn; no other view is bound.
 */
package com.meldetec.app.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetec.app.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityWithoutSgin_
    extends ActivityWithoutSgin
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // buttonUrl is filled in before super.onCreate, so the parent's onCreate can already read
        // it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // A setContentView called during super.onCreate still reaches onViewChanged, because the
        // overloads notify the viewChangedNotifier_ field, on which this activity was registered.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readButtonUrl();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static ActivityWithoutSgin_.IntentBuilder intentBuilder(Fragment fragment) {
        return new ActivityWithoutSgin_.IntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only when the SDK is below 5 does a first back key press call onBackPressed;
        // super.onKeyDown handles the key in every case.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ImageView backButton = ((ImageView) hasViews.findViewById(R.id.back_btn));
        // The listener is attached only if its view exists in the layout.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityWithoutSgin_.this.onBackPressed();
                }
            });
        }
    }

    private void readButtonUrl() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("button_url")) {
                // If the key is absent, buttonUrl keeps its earlier value, including across
                // setIntent.
                buttonUrl = extras_.getString("button_url");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extra so that buttonUrl follows the replacement intent.
        readButtonUrl();
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<ActivityWithoutSgin_.IntentBuilder> {

        private android.app.Fragment fragment;
        private Fragment supportFragment;

        public IntentBuilder(Fragment fragment) {
            // fragment.getActivity() becomes the intent's context, so the fragment has to be
            // attached when the builder is made.
            super(fragment.getActivity(), ActivityWithoutSgin_.class);
            this.supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // supportFragment is set by the only constructor, so results are delivered to that
            // fragment's onActivityResult.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
            }
        }

        public ActivityWithoutSgin_.IntentBuilder withButtonUrl(String buttonUrl) {
            // Uses the "button_url" key that readButtonUrl reads back.
            return super.extra("button_url", buttonUrl);
        }

    }

}
