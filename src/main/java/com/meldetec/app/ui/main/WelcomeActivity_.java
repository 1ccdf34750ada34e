package com.meldetec.app.ui.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.core.widget.image.SFImageView;
import com.meldetec.app.R;

import compat.BackPressCounter;

import viewchange.ExtrasInjectable;
import viewchange.Injector;
import viewchange.ViewFinder;

/**
 * Welcome screen subclass that injects extras and binds the splash views whenever a layout is set.
 */
public final class WelcomeActivity_ extends WelcomeActivity implements ExtrasInjectable, ViewFinder {

    private final Injector viewInjector = new Injector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned by register is passed back to register after super.onCreate. The
        // registration made here therefore spans only extras injection and the super call.
        Injector inject = Injector.register(viewInjector);
        registerInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        Injector.register(inject);
        // Setting the layout through the override below also binds the views.
        setContentView(R.layout.activity_welcome);
    }

    private void registerInjector(Bundle savedInstanceState) {
        Injector.inject((ExtrasInjectable) this);
    }

    @Override
    public void bindSplashViews(ViewFinder viewFinder) {
        splashView = (SFImageView) viewFinder.findViewById(R.id.splashView);
        loadingView = viewFinder.findViewById(R.id.iv_loading);
        startSplashAnimation();
    }

    /**
     * Each overload binds views right after the layout is set, so lookups find the new views.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.bindViews(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.bindViews(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.bindViews(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a first back press, not a key repeat, calls onBackPressed, and only while
        // BackPressCounter's count is below 5. super.onKeyDown runs in every case.
        if (BackPressCounter.getCount() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
}
