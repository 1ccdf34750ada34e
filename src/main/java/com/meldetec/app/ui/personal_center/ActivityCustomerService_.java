/*
 * Binds the customer-service screen's list view and adds a builder that can start it from a
 * context or a support fragment. onCreate makes this activity's notifier current, registers
 * itself, runs the base onCreate and then restores the earlier notifier. Each setContentView
 * overload triggers onViewChanged, which assigns problemList and calls initHeaderAndList.
 */
package com.meldetec.app.ui.personal_center;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

import com.meldetec.app.R;

public final class ActivityCustomerService_
    extends ActivityCustomerService
    implements org.androidannotations.api.view.HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, which is kept so it can be put
        // back once the base onCreate is done.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    private void injectExtras(Bundle savedInstanceState_) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change runs onViewChanged again, so the list is looked up anew and
        // initHeaderAndList runs again.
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

    public static ActivityCustomerService_.IntentBuilder intentBuilder(Context context) {
        return new ActivityCustomerService_.IntentBuilder(context);
    }

    /**
     * Starts through a support fragment; the builder keeps the fragment, so startForResult goes
     * through it and the fragment receives the result.
     */
    public static ActivityCustomerService_.IntentBuilder intentBuilder(android.support.v4.app.Fragment fragment) {
        return new ActivityCustomerService_.IntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below SDK 5 is a fresh back press routed to onBackPressed; the base handler is
        // called in every case.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) { 
        // Null if the layout lacks this id; initHeaderAndList runs either way.
        problemList = ((RecyclerView) finder.findViewById(R.id.mrecyclerview));
        initHeaderAndList();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ActivityCustomerService_.IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment appFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityCustomerService_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            // Uses the fragment's host activity as the context and keeps the fragment so
            // startForResult can go through it.
            super(fragment.getActivity(), ActivityCustomerService_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // supportFragment wins when it is set, and appFragment is never assigned here;
            // otherwise an Activity context starts for result and any other context starts without
            // one.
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
