/*
 * Subclass of ActivityApplyMoney that reads a price extra, sets the fragment_apply_money layout
 * and runs initViews once the content is set. onCreate loads the extras and registers itself on
 * its own notifier, both before the base onCreate, then restores the previous notifier and sets
 * the layout, which fires onViewChanged. setIntent reloads price so it follows a replaced intent.
 */
package com.meldetec.app.ui.personal_center;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class ActivityApplyMoney_
    extends ActivityApplyMoney
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance and fired by every setContentView overload.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier must be current while injectExtras registers the listener; the previous
        // one is restored after the base onCreate.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        setContentView(com.meldetec.app.R.layout.fragment_apply_money);
    }

    private void injectExtras(Bundle savedInstanceState) {
        // price is read before the listener is registered, and both happen before the base
        // onCreate, so price is set when that runs.
        loadIntentExtras();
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below SDK 5 does a first back press call onBackPressed; the key still goes to the
        // base handler.
        if ((SdkVersionHelper.getSdkInt() <5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle!= null) {
            // price is kept as the String stored in the extras; if the key is absent the field
            // keeps its current value.
            if (bundle.containsKey("price")) {
                this.price = bundle.getString("price");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Called after super.setIntent so getIntent yields the new intent for loadIntentExtras.
        super.setIntent(newIntent);
        loadIntentExtras();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews holder) {
        // This layout binds no fields here, so initViews is the only step.
        this.initViews();
    }

}
