/*
 * Drives the examination-booking screen when the bottom bar is fully shown, filling the host
 * activity's title and bottom-bar fields and handling their taps. The left bottom text opens the
 * process page in a web view. The right text reads plan times from the activity's presenter: if a
 * plan exists, its date and time go straight into the apply dialog; otherwise a confirm dialog
 * leads to a date picker whose choice feeds the same apply dialog. Applying submits through the
 * presenter, then closes the dialog half a second later.
 */
package com.meldetec.app.ui.main.fragment.vip.reservationExamination.uiStragety.extend;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.bean.DateType;
import com.codbking.widget.OnSureLisener;
import com.meldetec.app.R;
import com.meldetec.app.bean.ReservationBean;
import com.meldetec.app.core.webview.ActivityWebView;
import com.meldetec.app.ui.main.fragment.vip.reservationExamination.flowPath.ReservationPathActivity;
import com.meldetec.app.ui.main.fragment.vip.reservationExamination.uiStragety.IExaminationUI;

import exam.dialog.ExamApplyDialog;
import exam.dialog.ExamConfirmDialog;

import dialog.ActionItem;

import app.common.TimeFormatter;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Serves as the single click listener for both bottom texts, so onClick tells them apart by view
 * id.
 */
public class ShowAllImpl extends IExaminationUI implements View.OnClickListener {

    public ShowAllImpl(String examProcessUrl, String sysdefineExampTip) {
        super(examProcessUrl, sysdefineExampTip);
    }

    @Override
    public void initTitleView() {
        // The title action always opens ReservationPathActivity, whatever examProcessUrl holds.
        activity.getTitleBar().setTitleWithAction(activity.getResources().getString(R.string.vip_card_reservation_examination_title),
                new ActionItem(activity.getString(R.string.vip_card_examination_process), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(new Intent(activity, ReservationPathActivity.class));
                    }
                }));

        activity.setTitleColor(R.color.black_737373);
    }

    @Override
    public void initBottomView() {
        // These lookups fill the activity's own fields, so the activity's layout must already
        // contain these ids when this runs.
        activity.bookLayout = activity.findViewById(R.id.reservation_examination_bottom);

        activity.bottomRightText = activity.findViewById(R.id.reservation_examination_bottom_right);
        activity.bottomLeftText = activity.findViewById(R.id.reservation_examination_bottom_left);

        String bottomRight = activity.getString(R.string.vip_card_reservation_examination_bottom_right_text);
        SpannableString spannableString = new SpannableString(bottomRight);
        // Characters 0 to 6 take textStyle2 and the rest take textStyle1. If the resource string
        // is shorter than six characters, setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(new TextAppearanceSpan(activity, R.style.ReservationExamination_bottom_textStyle2), 0, 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(activity, R.style.ReservationExamination_bottom_textStyle1), 6,
                bottomRight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        activity.bottomRightText.setText(spannableString, TextView.BufferType.SPANNABLE);

        activity.bottomRightText.setOnClickListener(this);
        activity.bottomLeftText.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reservation_examination_bottom_left:
                // When examProcessUrl is null or empty, tapping the left text does nothing.
                if (!TextUtils.isEmpty(examProcessUrl)) {
                    {
                        Intent intent = new Intent(activity, ActivityWebView.class);
                        intent.putExtra("url", examProcessUrl);
                        intent.putExtra("desc", activity.getString(R.string.vip_card_examination_process));
                        intent.putExtra("noOverrideTitle", true);
                        activity.startActivity(intent);
                    }
                }
                break;
            case R.id.reservation_examination_bottom_right:

                // Only the first plan time is used. With at least one plan, the apply dialog is
                // prefilled from it and isFromDateSelect is false.
                List<ReservationBean.PlanTimesBean> plans = activity.getPresenter().getPlanTimes();

                if (plans.size() > 0) {
                    ReservationBean.PlanTimesBean planTimesBean = plans.get(0);
                    showApplyDialog(planTimesBean.getExam_date(), planTimesBean.getExam_time(), false);

                } else {
                    ExamConfirmDialog dialog = new ExamConfirmDialog(activity);
                    dialog.show();
                    // The listener is set after show(); the confirm callback opens the picker in
                    // year-month-day mode.
                    dialog.setListener(new ExamConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            showDatePickDialog(DateType.TYPE_YMD);
                        }
                    });
                    dialog.setCanceledOnTouchOutside(true);
                }
                break;
        }

    }


    //显示时间选择器
    private void showDatePickDialog(DateType type) {
        final DatePickDialog dialog = new DatePickDialog(activity);
        // The picker is limited to five years and starts at the current moment.
        dialog.setYearLimt(5);
        //设置标题
        dialog.setTitle("选择时间");
        dialog.setStartDate(new Date());//设置选中时间
        //设置类型
        dialog.setType(type);
        //设置显示格式
        dialog.setMessageFormat("yyyy-MM-dd HH:mm");
        //设置选择回调
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                try {
                    // The time text keeps seconds, while the date part below is built by hand.
                    String todayTime = TimeFormatter.formatDate(date, "HH:mm:ss");

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Calendar.MONTH is zero-based, hence the +1; a date of 5 March gives MONTH 2
                    // and yields "3月5日".
                    String todayData = ((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH)) + "日";

                    showApplyDialog(todayData, todayTime, true);
                } catch (Exception e) {

                }
            }
        });
        dialog.show();
    }

    //显示有日期时间的预约dialog
    private void showApplyDialog(final String time, final String data, final boolean isFromDateSelect) {
        // The time and data arguments are passed on unchanged; isFromDateSelect is read only in
        // onApply.
        final ExamApplyDialog examApplyDialog = new ExamApplyDialog(activity, time, data);
        examApplyDialog.show();
        examApplyDialog.setCanceledOnTouchOutside(true);

        examApplyDialog.setListener(new ExamApplyDialog.ApplyListener() {

            @Override
            public void onApply(String time, String data) {
                // planId stays empty when the presenter has no plan times, for example after the
                // date-picker path.
                String planId = "";

                List<ReservationBean.PlanTimesBean> plans = activity.getPresenter().getPlanTimes();

                if (plans.size() > 0) {
                    ReservationBean.PlanTimesBean planTimesBean = plans.get(0);
                    planId = planTimesBean.getExam_plan_id();
                }

                if (isFromDateSelect) {
                    activity.getPresenter().submitReservation(planId, time, data);
                } else {
                    activity.getPresenter().submitReservation(planId, time, data);
                }
                // The dismissal is posted on the activity's handler with a 500 ms delay, so the
                // dialog stays visible briefly after the submit call returns.
                activity.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        examApplyDialog.dismiss();
                    }
                }, 500);
            }
        });
    }
}
