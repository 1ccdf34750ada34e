package com.meldetec.app.ui.course;

import android.view.View;

/**
 * "我知道了" of the booking-success dialog: closes the booking screen.
 */
class KnowConfirmListener implements View.OnClickListener {

    final ActivityAppointTrainCarNew activity;

    KnowConfirmListener(ActivityAppointTrainCarNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
