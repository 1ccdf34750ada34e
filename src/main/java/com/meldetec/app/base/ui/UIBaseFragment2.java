/*
 * Binds a presenter to a support fragment's lifecycle, in the same pattern as the presenter
 * activity base: created and attached in onCreate, then each callback forwarded, after super when
 * coming up and before super when going down. A fragment has no onRestart, so none is forwarded.
 */
package com.meldetec.app.base.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import app.mvp.BasePresenter;

/**
 * A fragment with a presenter, made and attached in onCreate and following the fragment's
 * lifecycle.
 */
public abstract class UIBaseFragment2<P extends BasePresenter> extends BaseFragment2 {

    /**
     * Stored with the erased type; getPresenter's unchecked cast means createPresenter must return
     * a P.
     */
    private BasePresenter<Fragment> presenter;

    public abstract BasePresenter<Fragment> createPresenter();

    @SuppressWarnings("unchecked")
    public P getPresenter() {
        return (P) presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A fragment receives onCreate before onCreateView, so the presenter exists by the time
        // BaseFragment2 calls onInit.
        presenter = createPresenter();
        presenter.attach(this);
        super.onCreate(savedInstanceState);
        presenter.onCreate();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is handed over, then a no-argument notification; request code and
        // data stay here.
        presenter.onResultCode(resultCode);
        presenter.onActivityResult();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveInstanceState();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        presenter.onLowMemory();
    }

    @Override
    public void onDestroy() {
        // The presenter is told before the fragment's own teardown runs.
        presenter.onDestroy();
        super.onDestroy();
    }
}
