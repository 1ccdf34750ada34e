package com.meldetec.app.ui.fragment.personcenter;

import android.view.MotionEvent;
import android.view.View;

import app.util.KeyboardUtils;

/**
 * A touch on the withdrawal form's scroll area: while a field has focus, the keyboard is hidden,
 * the focus cleared and the touch used up (it does not scroll; later touches do).
 */
class ApplyMoneyTouchListener implements View.OnTouchListener {

    private final ApplyMoneyFragment fragment;

    ApplyMoneyTouchListener(ApplyMoneyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.getActivity().getCurrentFocus() != null) {
            KeyboardUtils.hideSoftInput(fragment.getActivity());
            fragment.getActivity().getCurrentFocus().clearFocus();
            return true;
        }
        return false;
    }
}
