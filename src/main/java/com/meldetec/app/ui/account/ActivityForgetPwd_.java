/*
 * Extends the password-recovery activity so that its views are set up once content exists.
 * onCreate makes this instance's notifier current while init_ registers the activity as its
 * listener, then restores the previous notifier after the superclass onCreate. Each setContentView
 * overload then calls onViewChanged, which runs the superclass's initViews. The nested
 * IntentBuilder launches the activity with no extras.
 */
package com.meldetec.app.ui.account;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityForgetPwd_
    extends ActivityForgetPwd
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap both init_ and super.onCreate, because registration reaches this
        // instance's notifier only while it is the current one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // onViewChanged, and with it initViews, is reached only through this notifier call.
        notifier.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    public static ActivityForgetPwd_.IntentBuilder intent(Context context) {
        return new ActivityForgetPwd_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the back key is routed to onBackPressed by hand
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK &&event.getRepeatCount() == 0) {
                this.onBackPressed();
            }
        }
        // Always defers to the superclass, so on API 5 and above back handling is unchanged.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        // Satisfies HasViews by delegating straight to the activity's own view lookup.
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after each content change, so initViews runs again if the content view is set more
        // than once.
        initViews();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ActivityForgetPwd_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityForgetPwd_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // The support fragment takes priority over the framework fragment, which takes
            // priority over the context; only an Activity context can return a result, and any
            // other context just starts the screen.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

    }
}
