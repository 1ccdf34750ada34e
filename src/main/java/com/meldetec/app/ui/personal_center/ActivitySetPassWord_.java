/*
 * Wraps the set-password activity so that initView runs whenever its content view is set, and adds
 * a static builder that starts this subclass. While the base onCreate runs, this instance's
 * notifier is the current one and the activity is registered on it. Afterwards each setContentView
 * call notifies that notifier, which calls onViewChanged. No views are looked up here and no
 * extras are read, so initView works only with what the base class finds itself.
 */
package com.meldetec.app.ui.personal_center;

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

public final class ActivitySetPassWord_
    extends ActivitySetPassWord
    implements HasViews, OnViewChangedListener
{

    /**
     * Listeners registered while this notifier is current, this activity among them, are called
     * back on each notifyViewChanged.
     */
    private final OnViewChangedNotifier viewChangeNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only during registration and the base onCreate; the
        // previous one is put back before the layout is set. Setting fragment_set_password last
        // triggers initView after the base onCreate has completed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangeNotifier);
        // Registration must come before super.onCreate, or a layout set inside the base onCreate
        // would notify no one and initView would not run.
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void registerListener(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to the notifier that is current at this moment, which
        // onCreate has just made viewChangeNotifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every setContentView overload notifies, so replacing the layout in any form runs initView
     * again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangeNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangeNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangeNotifier.notifyViewChanged(this);
    }

    public static ActivitySetPassWord_ .SetPassWordIntentBuilder intent(Context context) {
        return new ActivitySetPassWord_ .SetPassWordIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed is called directly only when the SDK level is below 5 and the key is a
        // first, non-repeated back press. Otherwise the check does nothing.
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
        // Runs once for each setContentView call, so initView must cope with being called more
        // than once.
        initView();
    }

    public static class SetPassWordIntentBuilder
        extends ActivityIntentBuilder<ActivitySetPassWord_ .SetPassWordIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public SetPassWordIntentBuilder(Context context) {
            super(context, ActivitySetPassWord_ .class);
        }

        @Override
        public void startForResult(int flags) {
            // A support fragment takes precedence, then a platform fragment, then an Activity
            // context. A non-Activity context falls back to startActivity with no request code and
            // no lastOptions.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, flags);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, flags);
                } else {
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, flags, lastOptions); else context.startActivity(intent);
                }
            }
        }

    }

}
