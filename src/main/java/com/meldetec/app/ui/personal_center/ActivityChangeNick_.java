/*
 * Subclass of ActivityChangeNick that sets the fragment_change_nick layout and calls init once the
 * views exist. onCreate makes its own notifier current, registers itself as the listener, runs the
 * base onCreate and restores the previous notifier; the setContentView call that follows fires the
 * notifier and so reaches onViewChanged and init.
 */
package com.meldetec.app.ui.personal_center;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class ActivityChangeNick_
    extends ActivityChangeNick
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; every setContentView overload fires it.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listener registration needs this notifier to be current, so it is swapped in around
        // injectExtras and the base onCreate.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Setting the layout here runs init before onCreate returns, so nickEditText is assigned
        // before onResume.
        setContentView(com.meldetec.app.R.layout.fragment_change_nick);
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below SDK 5 does a first back press call onBackPressed; the base handler still
        // receives the key.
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
        // init runs again on every setContentView call, setting the title and save action again
        // each time.
        this.init();
    }

}
