package com.meldetec.app.core;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;

import compat.BackPressCounter;
import viewchange.ExtrasInjectable;
import viewchange.Injector;
import viewchange.ViewFinder;

/**
 * Adds view wiring on top of QrcodeActivity. Start this class rather than the parent, or
 * afterViews never runs.
 */
public final class QrcodeActivity_
        extends QrcodeActivity
        implements ViewFinder, ExtrasInjectable
{

    private final Injector injector = new Injector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's injector for the length of super.onCreate, then puts the
        // previous one back so other screens keep theirs.
        Injector previous = Injector.replace(injector);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        Injector.replace(previous);
        // Runs after the restore. The override below calls notifyViews, which reaches injectViews
        // and afterViews, so those run only once a layout exists.
        setContentView(R.layout.activity_scan_qrcode);
    }

    private void initInjection(Bundle savedInstanceState) {
        Injector.register(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViews((ViewFinder) this);
    }

    @Override
    public void setContentView(View view,
                               ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViews((ViewFinder) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViews((ViewFinder) this);
    }

    @Override
    public boolean onKeyDown(int keyCode,
                             KeyEvent event) {
        // A first back press with no repeat calls onBackPressed while BackPressCounter's level is
        // below 5. The event is still passed to super afterwards.
        if ((BackPressCounter.getLevel() < 5)
                && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void injectViews(ViewFinder finder) {
        // No views are looked up here. afterViews runs once for every setContentView call.
        afterViews();
    }
}
