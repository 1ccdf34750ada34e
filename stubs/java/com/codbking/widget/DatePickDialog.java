/*
 * Stand-in for codbking's date picker (com.codbking.widget, PickTime, served by no registry
 * reachable here). Written from the app's caller: a dialog with a title, the chosen date written
 * in the message format, wheels (NumberPicker) for the parts the DateType names, starting at the
 * start date, years within the year limit around it, and Cancel / OK; OK hands the date to the
 * OnSureLisener.
 */
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickDialog extends Dialog {

    private int yearLimit = 10;
    private String title = "";
    private Date startDate = new Date();
    private DateType type = DateType.TYPE_ALL;
    private String messageFormat = "yyyy-MM-dd HH:mm";
    private OnSureLisener onSureLisener;

    private final Calendar selected = Calendar.getInstance();
    private TextView messageView;
    private NumberPicker dayPicker;

    public DatePickDialog(Context context) {
        super(context);
    }

    /** How many years before and after the start date's year can be chosen. */
    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setType(DateType type) {
        this.type = type;
    }

    /** The SimpleDateFormat pattern the chosen date is shown in. */
    public void setMessageFormat(String messageFormat) {
        this.messageFormat = messageFormat;
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        this.onSureLisener = onSureLisener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        selected.setTime(startDate);
        selected.set(Calendar.SECOND, 0);
        selected.set(Calendar.MILLISECOND, 0);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding / 2);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.DKGRAY);
        root.addView(messageView);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        boolean date = type != DateType.TYPE_HM;
        boolean time = type != DateType.TYPE_YMD;
        if (date) {
            int year = selected.get(Calendar.YEAR);
            wheels.addView(wheel(context, Calendar.YEAR, year - yearLimit, year + yearLimit));
            wheels.addView(wheel(context, Calendar.MONTH, 1, 12));
            dayPicker = wheel(context, Calendar.DAY_OF_MONTH, 1, selected.getActualMaximum(Calendar.DAY_OF_MONTH));
            wheels.addView(dayPicker);
        }
        if (time) {
            wheels.addView(wheel(context, Calendar.HOUR_OF_DAY, 0, 23));
            wheels.addView(wheel(context, Calendar.MINUTE, 0, 59));
        }
        root.addView(wheels);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        });
        Button sure = new Button(context);
        sure.setText("确定");
        sure.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
                if (onSureLisener != null) {
                    onSureLisener.onSure(selected.getTime());
                }
            }
        });
        buttons.addView(cancel);
        buttons.addView(sure);
        root.addView(buttons);

        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        showMessage();
    }

    private NumberPicker wheel(Context context, final int field, int min, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        int value = selected.get(field) + (field == Calendar.MONTH ? 1 : 0);
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                if (field == Calendar.YEAR || field == Calendar.MONTH) {
                    // Keep the day inside the new month (31 March -> April: 30).
                    Calendar probe = (Calendar) selected.clone();
                    probe.set(Calendar.DAY_OF_MONTH, 1);
                    probe.set(field, field == Calendar.MONTH ? newVal - 1 : newVal);
                    int maxDay = probe.getActualMaximum(Calendar.DAY_OF_MONTH);
                    int day = Math.min(selected.get(Calendar.DAY_OF_MONTH), maxDay);
                    probe.set(Calendar.DAY_OF_MONTH, day);
                    selected.setTime(probe.getTime());
                    if (dayPicker != null) {
                        dayPicker.setMaxValue(maxDay);
                        dayPicker.setValue(day);
                    }
                } else {
                    selected.set(field, newVal);
                }
                showMessage();
            }
        });
        return picker;
    }

    private void showMessage() {
        messageView.setText(new SimpleDateFormat(messageFormat, Locale.getDefault()).format(selected.getTime()));
    }
}
