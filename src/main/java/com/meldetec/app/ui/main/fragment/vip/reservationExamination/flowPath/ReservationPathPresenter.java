/*
 * Builds the fixed three-step list for the exam process screen from string resources read through
 * the app context.
 */
package com.meldetec.app.ui.main.fragment.vip.reservationExamination.flowPath;

import android.app.Activity;
import android.content.Context;

import com.meldetec.app.R;
import com.meldetec.app.bean.ReservationPathBean;

import app.mvp.BaseActivityPresenter;

import java.util.ArrayList;
import java.util.List;

public class ReservationPathPresenter extends BaseActivityPresenter<Activity> {


    public List<ReservationPathBean> buildPathItems() {
        Context context = getAppContext();
        List<ReservationPathBean> targetList = new ArrayList<>();

        // The steps differ only in title, description and a last argument counting 1 to 3; every
        // other flag is "1". Each description starts with a newline, and step 2 has nothing after
        // it.
        targetList.add(new ReservationPathBean("1", context.getString(R.string.vip_reservation_path1_title), "\n" + context.getString(R.string.vip_reservation_path1_content), "1", "1"));
        targetList.add(new ReservationPathBean("1", context.getString(R.string.vip_reservation_path2_title), "\n", "1", "2"));
        targetList.add(new ReservationPathBean("1", context.getString(R.string.vip_reservation_path3_title), "\n" + context.getString(R.string.vip_reservation_path3_content), "1", "3"));
        return targetList;
    }

}
