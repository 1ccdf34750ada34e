package com.meldetec.app.ui.fragment.course;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * The booking page's "booked" dialog button: closes the booking page (as the free-study page's back
 * row and the nickname page's back button, which extend it, close theirs).
 */
public class OrderSuccessClickListener implements View.OnClickListener {

    private final Fragment fragment;

    public OrderSuccessClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
