/*
 * Subclass of ActivityApplyMoneyRule that sets the fragment_apply_money_rule layout, binds the
 * rule text view and then runs initViews. onCreate makes its own notifier current, registers
 * itself as the listener, runs the base onCreate and restores the previous notifier; setting the
 * layout afterwards fires onViewChanged. A nested builder starts the screen from a context.
 */
package com.meldetec.app.ui.personal_center;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class ActivityApplyMoneyRule_
    extends ActivityApplyMoneyRule
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier for this instance alone; every setContentView overload calls notifyViewChanged on
     * it.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registration in injectExtras needs this notifier to be current, and the
        // previous one is put back once the base onCreate returns.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // The layout is set last, so onViewChanged and initViews run only after the base onCreate
        // has finished.
        setContentView(com.meldetec.app.R.layout.fragment_apply_money_rule);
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

    public static ActivityApplyMoneyRule_.IntentBuilder intentBuilder(Context context) {
        return new ActivityApplyMoneyRule_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK versions below 5 the first back press triggers onBackPressed; the base handler
        // still receives every key.
        if ((SdkVersionHelper.getSdkInt() <5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Runs each time content is set through one of the overloads, so ruleView is looked up again
     * on every content change.
     */
    @Override
    public void onViewChanged(HasViews holder) {
        // initViews runs after ruleView is assigned. ruleView is null if the layout lacks the id.
        this.ruleView = ((TextView) holder.findViewById(com.meldetec.app.R.id.tv_apply_money_rule1));
        this.initViews();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ActivityApplyMoneyRule_.IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment appFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityApplyMoneyRule_.class);
        }

        /**
         * Prefers a fragment for starting for a result; with neither fragment set it uses the
         * context, and a non-Activity context starts without the request code.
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
