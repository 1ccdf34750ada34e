/*
 * Subclass of ActivityAbout that sets the activity_about layout, binds the version text and the
 * contact row, and offers a builder for launching the screen. onCreate makes this instance's
 * notifier current, registers the activity as its view-change listener, runs the base onCreate and
 * then restores the previous notifier. The setContentView call that follows fires the notifier,
 * which calls onViewChanged to look up views, wire the contact click to openContact and finally
 * run initViews. Every setContentView overload notifies after the content is set, so views are
 * looked up again whenever the content is replaced.
 */
package com.meldetec.app.ui.personal_center;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class ActivityAbout_
    extends ActivityAbout
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier holding this activity as its listener; each setContentView overload
     * fires it.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current is what lets registerOnViewChangedListener attach to it;
        // the previous notifier comes back after the base onCreate, so the swap lasts only this
        // window.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // The layout is set after the notifier is restored, yet onViewChanged still runs, because
        // the overrides notify this instance's injector directly.
        setContentView(com.meldetec.app.R.layout.activity_about);
    }

    private void injectExtras(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    public static ActivityAbout_.IntentBuilder intentBuilder(Context context) {
        return new ActivityAbout_.IntentBuilder(context);
    }

    public static ActivityAbout_.IntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new ActivityAbout_.IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below SDK 5, a first back key press (repeat count 0) calls onBackPressed; the event
        // is still passed to the base handler in every case.
        if ((SdkVersionHelper.getSdkInt() <5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews holder) {
        // Looked up through the holder, which is this activity; a missing id gives null and the
        // click listener is then skipped.
        LinearLayout llContactUs = ((LinearLayout) holder.findViewById(com.meldetec.app.R.id.ll_contact_us));
        this.versionView = ((TextView) holder.findViewById(com.meldetec.app.R.id.icon_tv));
        if (llContactUs!= null) {
            llContactUs.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityAbout_.this.openContact();
                }

            });
        }
        // initViews runs after every field above is assigned. A field may still be null if its id is
        // absent from the layout.
        this.initViews();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ActivityAbout_.IntentBuilder>
    {

        private Fragment supportFragment;
        private android.app.Fragment appFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityAbout_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            // Uses the fragment's host activity as the context and keeps the fragment so a result
            // can be routed back to it.
            super(fragment.getActivity(), ActivityAbout_.class);
            supportFragment = fragment;
        }

        /**
         * Starts through the support fragment if set, else the platform fragment, else the
         * context: an Activity context starts for a result with the stored options, while any
         * other context starts plainly and the request code is unused.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (appFragment!= null) {
                    appFragment.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

    }

}
