/*
 * Shows a people-needed count and a live countdown to an end time given in epoch seconds,
 * splitting the remaining time into three hour digits, two minute digits and two second digits.
 * startCountdown cancels any running timer, hides the view if the end has passed, and otherwise
 * starts a one-second CountDownTimer that redraws the digits. Detaching from the window stops a
 * running timer and records that it should resume. Reattaching calls startCountdown again with the
 * saved values, so the remaining time is recomputed from the clock.
 */
package com.meldetec.app.ui.group_by;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.TextUtil;

import com.meldetec.app.R;

public class ViewGroupEndTime extends FrameLayout {
    TextView tvNeedPersonNum;
    LinearLayout timeContainer;

    TextView tvHourFirst;
    TextView tvHourSecond;
    TextView tvHourThird;

    TextView tvMinuteFirst;
    TextView tvMinuteSecond;

    TextView tvSecondsFirst;
    TextView tvSecondsSecond;
    CountDownTimer countDownTimer;
    /**
     * Saved by every startCountdown call so a reattach can restart with the same arguments.
     */
    private String lastNeedPersonNum;
    private long lastEndTime;
    /**
     * True only after a detach cancelled a running timer; any startCountdown call clears it.
     */
    private boolean resumeOnAttach;

    public ViewGroupEndTime(@NonNull Context context) {
        this(context, null);
    }

    public ViewGroupEndTime(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_group_end_time, this, true);
        tvNeedPersonNum = (TextView) findViewById(R.id.tv_need_person_num);
        timeContainer = (LinearLayout) findViewById(R.id.ll_time_container);
        tvHourFirst = (TextView) findViewById(R.id.tv_hour_first);
        tvHourSecond = (TextView) findViewById(R.id.tv_hour_second);
        tvHourThird = (TextView) findViewById(R.id.tv_hour_third);
        tvMinuteFirst = (TextView) findViewById(R.id.tv_minute_first);
        tvMinuteSecond = (TextView) findViewById(R.id.tv_minute_second);
        tvSecondsFirst = (TextView) findViewById(R.id.tv_seconds_first);
        tvSecondsSecond = (TextView) findViewById(R.id.tv_seconds_second);
    }

    public void startCountdown(String needPersonNum, long endTime) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        resumeOnAttach = false;
        lastNeedPersonNum = needPersonNum;
        lastEndTime = endTime;
        // endTime is compared in seconds, so the current time is converted from milliseconds.
        long thisTime = System.currentTimeMillis() / 1000;
        if (endTime <= thisTime) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            long countdown = endTime - thisTime;

            tvNeedPersonNum.setText(TextUtil.nullToEmpty(needPersonNum));
            updateTimeDisplay(countdown);
            // The timer works in milliseconds; for example, 90 seconds left gives a 90000 ms timer
            // ticking every 1000 ms.
            countDownTimer = new CountDownTimer(countdown * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    updateTimeDisplay(millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    updateTimeDisplay(0);
                    // Clearing the field on finish means a later detach does not mark the view for
                    // resuming.
                    countDownTimer = null;
                }
            };
            countDownTimer.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            startCountdown(lastNeedPersonNum, lastEndTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            resumeOnAttach = true;
        }
        super.onDetachedFromWindow();
    }

    private void updateTimeDisplay(long timeLeft) {
        // Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, shown as the digits 0 0 1,
        // 0 2 and 0 5. Three hour digits cover up to 999 hours.
        int hours = (int) (timeLeft / 3600);
        int minutes = (int) ((timeLeft - hours * 3600) / 60);
        int seconds = (int) (timeLeft - hours * 3600 - minutes * 60);

        String hour = String.format("%03d", hours);
        String minute = String.format("%02d", minutes);
        String second = String.format("%02d", seconds);

        tvHourFirst.setText(String.valueOf(hour.charAt(0)));
        tvHourSecond.setText(String.valueOf(hour.charAt(1)));
        tvHourThird.setText(String.valueOf(hour.charAt(2)));
        tvMinuteFirst.setText(String.valueOf(minute.charAt(0)));
        tvMinuteSecond.setText(String.valueOf(minute.charAt(1)));
        tvSecondsFirst.setText(String.valueOf(second.charAt(0)));
        tvSecondsSecond.setText(String.valueOf(second.charAt(1)));
    }
}
