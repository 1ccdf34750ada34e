package com.meldetec.app.ui.course;

import com.core.activity.BaseAbstractActivity;
import com.meldetec.app.bean.ChooseCourseInfo;

/**
 * Books the picked slots (preorder/order, op 1). Only a successful reply reaches onBookingResult;
 * a refused one has already shown the server's message.
 */
class BookingRequest extends BaseAbstractActivity.RequestCallback<ChooseCourseInfo> {

    final ActivityAppointTrainCarNew activity;

    BookingRequest(ActivityAppointTrainCarNew activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(ChooseCourseInfo data) {
        activity.onBookingResult(data);
    }
}
