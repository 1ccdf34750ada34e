/*
 * Extends MainActivity so that creating the activity copies an optional "scheme" string extra from
 * its intent into the inherited scheme field, and so that afterViews runs each time a content view
 * is set. onCreate swaps in this activity's own OnViewChangedNotifier around initialize and the
 * parent onCreate, so the activity's listener registration lands on that notifier. Each
 * setContentView overload then notifies it, which reaches onViewChanged and afterViews. The nested
 * builder makes intents for this class and carries the scheme extra.
 */
package com.meldetec.app.ui.main;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.meldetec.app.R;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class MainActivity_
    extends MainActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // listeners registered while the activity is created go to this activity's injector
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        // initialize runs before super.onCreate, so scheme is already read and the listener
        // already registered when the parent's onCreate runs or sets its content view.
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back keeps later registrations elsewhere from landing on
        // this activity's injector.
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    private void initialize(Bundle savedInstanceState) {
        readSchemeExtra();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    public static MainActivityIntentBuilder intentBuilder(Context context) {
        return new MainActivityIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press calls onBackPressed, not auto-repeats, and only
        // while SdkVersionHelper.getSdkInt() is below 5.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        // The event still goes to the superclass in every case, so the return value always comes
        // from the parent's handling.
        return super.onKeyDown(keyCode, event);
    }

    private void readSchemeExtra() {
        // With no extras or no "scheme" key, the field keeps its current value instead of being
        // cleared.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("scheme")) {
                scheme = extras_.getString("scheme");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reading again after setIntent lets a new intent's scheme replace the old one; an intent
        // without the key leaves the old value in place.
        readSchemeExtra();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        afterViews();
    }

    public static class MainActivityIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<MainActivityIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public MainActivityIntentBuilder(Context context) {
            super(context, MainActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Launch target order is support fragment, then platform fragment, then the context; a
            // context that is not an Activity starts the activity with no result, so requestCode
            // is dropped.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

        /**
         * The activity scheme.
         */
        public MainActivityIntentBuilder scheme(String scheme) {
            // Stores the value under the same "scheme" key that readSchemeExtra looks up.
            return super.extra("scheme", scheme);
        }

    }

}
