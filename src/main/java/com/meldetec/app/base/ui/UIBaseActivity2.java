/*
 * Binds a presenter to an activity's lifecycle. onCreate gets the presenter from createPresenter
 * and attaches this activity, then each later callback is forwarded to it. Callbacks that bring
 * the screen up (start, restart, resume, result, save state, low memory) reach the presenter after
 * super. Those that take it down (pause, stop, destroy) reach the presenter before super.
 */
package com.meldetec.app.base.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.mvp.BaseActivityPresenter;

import com.meldetec.app.core.AdbstractBaseActivity;

/**
 * A screen with a presenter. The presenter is made and attached before the screen's layout is
 * set up, and follows the screen's lifecycle.
 */
public abstract class UIBaseActivity2<P extends BaseActivityPresenter> extends AdbstractBaseActivity {

    /**
     * Held with the erased presenter type; getPresenter casts it unchecked, so createPresenter
     * must return an instance of P or the caller's use of the result fails.
     */
    private BaseActivityPresenter<Activity> presenter;

    public abstract BaseActivityPresenter<Activity> createPresenter();

    @SuppressWarnings("unchecked")
    public P getPresenter() {
        return (P) presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        presenter.attach(this);
        super.onCreate(savedInstanceState);
        // The presenter's own onCreate runs only after super.onCreate has returned.
        presenter.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        presenter.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter gets only the result code, then a call with no arguments; the request code
        // and the returned Intent are not passed on.
        presenter.onResultCode(resultCode);
        presenter.onActivityResult();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveInstanceState();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        presenter.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        // The presenter is told first, while the activity has not yet run its own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }
}
