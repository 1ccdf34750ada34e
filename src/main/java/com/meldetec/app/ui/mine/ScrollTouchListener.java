package com.meldetec.app.ui.mine;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A touch on the form's scroll view hides the soft keyboard; the scroll view still gets the event.
 */
class ScrollTouchListener implements View.OnTouchListener {

    final ActivityConfirmApplyInfo activity;

    ScrollTouchListener(ActivityConfirmApplyInfo activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        return false;
    }
}
