package com.meldetec.app.ui.course;

import android.view.View;

/**
 * Click on the choose-coach row of ActivityAppointTrainCarNew, bound by its generated subclass.
 */
class ChooseCoachClickListener implements View.OnClickListener {

    final ActivityAppointTrainCarNew activity;

    ChooseCoachClickListener(ActivityAppointTrainCarNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.chooseCoach();
    }
}
