package com.meldetec.app.ui.fragment.mine;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A touch on a form's scroll view hides the soft keyboard; the scroll view still gets the event.
 */
class ScrollTouchListener implements View.OnTouchListener {

    private final Fragment fragment;

    ScrollTouchListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager manager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        return false;
    }
}
