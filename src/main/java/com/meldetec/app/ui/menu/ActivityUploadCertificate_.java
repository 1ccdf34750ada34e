/*
 * Subclass of ActivityUploadCertificate that only ties view setup to content changes: onCreate
 * makes this activity's notifier current, registers for view changes, runs the parent's onCreate
 * and restores the earlier notifier. Each setContentView overload fires the notifier, which calls
 * the parent's initViews. No intent extras are read and setIntent is not overridden.
 * UploadCertificateBuilder starts this activity from a context, with or without a result.
 */
package com.meldetec.app.ui.menu;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class ActivityUploadCertificate_
    extends ActivityUploadCertificate
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the registration from inject while onCreate keeps it current, and is fired by each
     * setContentView overload.
     */
    private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousInjector  = OnViewChangedNotifier.replaceNotifier(delegate);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    private void inject(Bundle savedInstanceState) {
        // Registration is the only injection step, since this activity reads no extras.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // super.setContentView has to come first so that initViews sees the new views.
        super.setContentView(layoutResID);
        delegate.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        delegate.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        delegate.notifyViewChanged(this);
    }

    /**
     * The builder takes only a context; there is no fragment overload.
     */
    public static UploadCertificateBuilder intentBuilder(Context context) {
        return new UploadCertificateBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed fires for the first non-repeated back press only while
        // SdkVersionHelper.getSdkInt() is below 5, and the event still reaches super.
        if ((SdkVersionHelper.getSdkInt() < 5 )&&(keyCode == KeyEvent.KEYCODE_BACK)&& (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder){
        // The parent's initViews does the work; the finder argument is ignored.
        initViews();
    }

    /**
     * Makes an intent aimed at ActivityUploadCertificate_ with no setters of its own; only the
     * base builder's methods apply.
     */
    public static class UploadCertificateBuilder
        extends ActivityIntentBuilder<UploadCertificateBuilder>
    {

        private Fragment appFragment;
        private android.support.v4.app.Fragment supportFragment;

        public UploadCertificateBuilder(Context context) {
            super(context, ActivityUploadCertificate_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Support fragment, then platform fragment, then context are tried in turn; a context
            // that is not an Activity starts the intent without a result.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, (requestCode));
            } else {
                if (appFragment!= null) {
                    appFragment.startActivityForResult(intent, (requestCode));
                } else {
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

    }

}
