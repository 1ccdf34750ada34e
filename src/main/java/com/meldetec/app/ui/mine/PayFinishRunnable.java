package com.meldetec.app.ui.mine;

import android.app.Activity;

/**
 * Runs 300 ms after a finished payment: the pay screen closes with RESULT_OK, which the screen
 * that started it (request code 1045) takes as done.
 */
class PayFinishRunnable implements Runnable {

    final ActivityPayOrder activity;

    PayFinishRunnable(ActivityPayOrder activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
