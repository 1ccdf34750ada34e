/*
 * Keeps the exam plan time entries the user has picked and sends the two reservation requests of
 * the exam reservation screen through the ApiRequest singleton. addPlanTime and removePlanTime
 * maintain the picked list, and getPlanTimes hands out that same list. Both submit methods act
 * only while a view is attached, cast that view to ReservationExaminationActivity, read values
 * from its uiStrategy, and turn on the loading indicator before issuing the request.
 */
package com.meldetec.app.ui.main.fragment.vip.reservationExamination;

import android.app.Activity;

import com.meldetec.app.bean.ReservationBean;

import app.net.ApiRequest;
import app.mvp.BaseActivityPresenter;

import java.util.ArrayList;
import java.util.List;

public class ReservationExaminationPresenter extends BaseActivityPresenter<Activity> {

    /**
     * Picked plan times, created empty in the constructor and never reassigned, so it is never
     * null; entries added through addPlanTime are unique by equals.
     */
    private List<ReservationBean.PlanTimesBean> planTimes;

    /**
     * Sample response in the shape this screen works with: code, success and msg at the top, then
     * a data object holding subject_title, plan_title_info, isHasNotifi and a plan_times array
     * whose entries carry exam_plan_id, exam_date and exam_time as strings.
     */
    String responseJson = "{\n" +
            "\t\"code\": 0,\n" +
            "\t\"success\": \"true\",\n" +
            "\t\"msg\": \"\",\n" +
            "\t\"data\": {\n" +
            "\t\t\"subject_title\": \"科一考试计划\",\n" +
            "\t\t\"plan_title_info\": \"考试时间：3月28日 16：00：00 /n 考试注意事项：请带上自己的身份证\",\n" +
            "\t\t\"isHasNotifi\": \"0\",\n" +
            "\t\t\"plan_times\": [{\n" +
            "\t\t\t\t\"exam_plan_id\": \"12\",\n" +
            "\t\t\t\t\"exam_date\": \"3月26日\",\n" +
            "\t\t\t\t\"exam_time\": \"08:00:30\"\n" +
            "\t\t\t},\n" +
            "\t\t\t{\n" +
            "\t\t\t\t\"exam_plan_id\": \"13\",\n" +
            "\t\t\t\t\"exam_date\": \"3月28日\",\n" +
            "\t\t\t\t\"exam_time\": \"12:00:30\"\n" +
            "\t\t\t},\n" +
            "\t\t\t{\n" +
            "\t\t\t\t\"exam_plan_id\": \"14\",\n" +
            "\t\t\t\t\"exam_date\": \"3月29日\",\n" +
            "\t\t\t\t\"exam_time\": \"06:00:30\"\n" +
            "\t\t\t},\n" +
            "\t\t\t{\n" +
            "\t\t\t\t\"exam_plan_id\": \"15\",\n" +
            "\t\t\t\t\"exam_date\": \"4月28日\",\n" +
            "\t\t\t\t\"exam_time\": \"18:00:30\"\n" +
            "\t\t\t},\n" +
            "\t\t\t{\n" +
            "\t\t\t\t\"exam_plan_id\": \"15\",\n" +
            "\t\t\t\t\"exam_date\": \"4月28日\",\n" +
            "\t\t\t\t\"exam_time\": \"18:00:30\"\n" +
            "\t\t\t},\n" +
            "\t\t\t{\n" +
            "\t\t\t\t\"exam_plan_id\": \"15\",\n" +
            "\t\t\t\t\"exam_date\": \"4月28日\",\n" +
            "\t\t\t\t\"exam_time\": \"18:00:30\"\n" +
            "\t\t\t},\n" +
            "\t\t\t{\n" +
            "\t\t\t\t\"exam_plan_id\": \"15\",\n" +
            "\t\t\t\t\"exam_date\": \"4月28日\",\n" +
            "\t\t\t\t\"exam_time\": \"18:00:30\"\n" +
            "\t\t\t},\n" +
            "\t\t\t{\n" +
            "\t\t\t\t\"exam_plan_id\": \"15\",\n" +
            "\t\t\t\t\"exam_date\": \"4月28日\",\n" +
            "\t\t\t\t\"exam_time\": \"18:00:30\"\n" +
            "\t\t\t},\n" +
            "\t\t\t{\n" +
            "\t\t\t\t\"exam_plan_id\": \"15\",\n" +
            "\t\t\t\t\"exam_date\": \"4月28日\",\n" +
            "\t\t\t\t\"exam_time\": \"18:00:30\"\n" +
            "\t\t\t},\n" +
            "\t\t\t{\n" +
            "\t\t\t\t\"exam_plan_id\": \"15\",\n" +
            "\t\t\t\t\"exam_date\": \"4月28日\",\n" +
            "\t\t\t\t\"exam_time\": \"18:00:30\"\n" +
            "\t\t\t},\n" +
            "\t\t\t{\n" +
            "\t\t\t\t\"exam_plan_id\": \"15\",\n" +
            "\t\t\t\t\"exam_date\": \"4月28日\",\n" +
            "\t\t\t\t\"exam_time\": \"18:00:30\"\n" +
            "\t\t\t},\n" +
            "\t\t\t{\n" +
            "\t\t\t\t\"exam_plan_id\": \"15\",\n" +
            "\t\t\t\t\"exam_date\": \"4月28日\",\n" +
            "\t\t\t\t\"exam_time\": \"18:00:30\"\n" +
            "\t\t\t},\n" +
            "\t\t\t{\n" +
            "\t\t\t\t\"exam_plan_id\": \"15\",\n" +
            "\t\t\t\t\"exam_date\": \"4月28日\",\n" +
            "\t\t\t\t\"exam_time\": \"18:00:30\"\n" +
            "\t\t\t},\n" +
            "\t\t\t{\n" +
            "\t\t\t\t\"exam_plan_id\": \"15\",\n" +
            "\t\t\t\t\"exam_date\": \"4月28日\",\n" +
            "\t\t\t\t\"exam_time\": \"18:00:30\"\n" +
            "\t\t\t},\n" +
            "\t\t\t{\n" +
            "\t\t\t\t\"exam_plan_id\": \"16\",\n" +
            "\t\t\t\t\"exam_date\": \"5月29日\",\n" +
            "\t\t\t\t\"exam_time\": \"04:00:30\"\n" +
            "\t\t\t}\n" +
            "\t\t]\n" +
            "\t}\n" +
            "}";


    public ReservationExaminationPresenter() {
        planTimes = new ArrayList<>();
    }

    /**
     * 选择考试时间
     */
    public void addPlanTime(ReservationBean.PlanTimesBean planTimesBean) {
        // The contains check uses the bean's equals, so picking an entry that is already in the
        // list leaves the list unchanged instead of adding a second copy.
        if (!planTimes.contains(planTimesBean)) {
            planTimes.add(planTimesBean);
        }
    }

    public void removePlanTime(ReservationBean.PlanTimesBean planTimesBean) {
        // Removing an entry that was never picked does nothing; List.remove drops only the first
        // equal entry, which is the only one when every entry came in through addPlanTime.
        if (planTimes.contains(planTimesBean)) {
            planTimes.remove(planTimesBean);
        }
    }

    /**
     * The planTimes parameter is a string and shadows the list field; the request gets the
     * uiStrategy subject, then type, subject and that plan times string.
     */
    public void submitReservation(String type, String subject, String planTimes) {
        if (isAttached()) {
            // The cast assumes the attached view is a ReservationExaminationActivity; any other
            // Activity type throws ClassCastException here.
            ReservationExaminationActivity activity = (ReservationExaminationActivity) getView();
            activity.showLoading(true);
            ApiRequest.getInstance().submitExamNotice(activity, activity.uiStrategy.subject, type, subject, planTimes);
        }
    }

    public List<ReservationBean.PlanTimesBean> getPlanTimes() {
        // Returns the live list, not a copy, so changes made by callers skip the duplicate check
        // in addPlanTime.
        return planTimes;
    }

    public void submitWithTypeAndSubject() {
        if (isAttached()) {
            ReservationExaminationActivity activity = (ReservationExaminationActivity) getView();
            // Type and subject come from the activity's uiStrategy rather than from arguments, so
            // uiStrategy must be set before this runs.
            String type = activity.uiStrategy.type;
            String subject = activity.uiStrategy.subject;
            activity.showLoading(true);
            ApiRequest.getInstance().reserveExam(activity, type, subject);
        }
    }
}
