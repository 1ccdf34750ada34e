package com.meldetec.app.ui.fragment.course;

import android.view.View;

/**
 * The booking page's "booked" dialog button: closes the booking page.
 */
class OrderSuccessClickListener implements View.OnClickListener {

    private final AppointTrainCar1Fragment fragment;

    OrderSuccessClickListener(AppointTrainCar1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
