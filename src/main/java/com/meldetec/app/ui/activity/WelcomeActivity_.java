/*
 * Wraps WelcomeActivity so that injection runs around its lifecycle. onCreate installs this
 * activity's InjectionHelper only while the superclass onCreate runs, then sets the welcome
 * layout. Each setContentView variant reports the new view to that helper, and onInjected looks up
 * the two splash views before calling init, so init runs with both fields filled.
 */
package com.meldetec.app.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.core.widget.image.SFImageView;
import com.meldetec.app.R;

import injection.Injectable;
import injection.InjectionHelper;
import injection.ViewChangedListener;
import util.ActivityCounter;

public final class WelcomeActivity_ extends WelcomeActivity
    implements ViewChangedListener, Injectable
{

    private final InjectionHelper injector = new InjectionHelper();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The helper returned by swap is kept and handed back after super.onCreate, so this
        // injector is installed only while the superclass's creation code runs.
        InjectionHelper injectionhelper = InjectionHelper.swap(injector);
        prepareInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        InjectionHelper.swap(injectionhelper);
        setContentView(R.layout.activity_welcome);
    }

    private void prepareInjection(Bundle savedInstanceState)
    {
        InjectionHelper.register(this);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyevent)
    {
        // For key code 4, on its first press (repeat count 0) and while ActivityCounter.getCount()
        // is below 5, onBackPressed runs first; the superclass handler is called in every case.
        if(ActivityCounter.getCount() < 5 && keyCode == 4 && keyevent.getRepeatCount() == 0)
            onBackPressed();
        return super.onKeyDown(keyCode, keyevent);
    }

    @Override
    public void onInjected(ViewChangedListener viewChangedListener)
    {
        splashView = viewChangedListener.findViewById(R.id.iv_loading);
        splashImage = (SFImageView)viewChangedListener.findViewById(R.id.splashView);
        init();
    }
}
