package com.meldetec.app.ui.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.core.widget.image.SFImageView;
import com.meldetec.app.R;

import org.androidannotations.api.SdkVersionHelper;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

/**
 * Welcome screen subclass that injects extras and binds the splash views whenever a layout is set.
 */
public final class WelcomeActivity_ extends WelcomeActivity implements OnViewChangedListener, HasViews {

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned by replaceNotifier is passed back to replaceNotifier after super.onCreate. The
        // registration made here therefore spans only extras injection and the super call.
        OnViewChangedNotifier inject = OnViewChangedNotifier.replaceNotifier(viewInjector);
        registerInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(inject);
    }

    private void registerInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        splashImageView = (SFImageView) viewFinder.findViewById(R.id.splashView);
        loadingView = viewFinder.findViewById(R.id.iv_loading);
    }

    /**
     * Each overload binds views right after the layout is set, so lookups find the new views.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a first back press, not a key repeat, calls onBackPressed, and only while
        // SdkVersionHelper.getSdkInt() is below 5. super.onKeyDown runs in every case.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
}
