package com.meldetec.app.ui.course;

import android.view.View;
import android.widget.TextView;

/**
 * Click on the confirm-booking button of ActivityAppointTrainCarNew, bound by its generated
 * subclass: the click is counted under the button's text, then the picked slots are booked.
 */
class CommitClickListener implements View.OnClickListener {

    final ActivityAppointTrainCarNew activity;

    CommitClickListener(ActivityAppointTrainCarNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.trackBookingConfirm(((TextView) v).getText().toString());
        activity.commitCourse();
    }
}
