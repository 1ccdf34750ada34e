/*
 * Only a successful reply reaches the activity, through onTimetableLoaded; this callback keeps no
 * state of its own.
 */
package com.meldetec.app.ui.course;

import com.core.activity.BaseAbstractActivity;
import com.meldetec.app.bean.Timetable1Info;

/**
 * Loads the coach's bookable timetable (preorder/timetable_stu) for ActivityAppointTrainCarNew.
 */
class TimetableRequest extends BaseAbstractActivity.RequestCallback<Timetable1Info> {

    final ActivityAppointTrainCarNew activity;

    TimetableRequest(ActivityAppointTrainCarNew activity) {
        // RequestCallback is an inner class of BaseAbstractActivity, so the activity must be
        // passed as its enclosing instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Timetable1Info data) {
        activity.onTimetableLoaded(data);
    }
}
