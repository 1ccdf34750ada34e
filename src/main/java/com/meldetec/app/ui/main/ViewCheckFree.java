/*
 * A horizontal LinearLayout built in code that holds one TextView with the start time of one
 * chosen free lesson time. setData can be called again to show another bean.
 */
package com.meldetec.app.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.TextUtil;

import com.meldetec.app.R;
import com.meldetec.app.bean.BeanCheckfree;

/**
 * 已选空闲时间的一项：the start time of one chosen free lesson time, in a row under its day.
 */
public class ViewCheckFree extends LinearLayout {

    /**
     * The only child, created in the constructor, so setData can be used on any constructed view.
     */
    private TextView timeView;

    public ViewCheckFree(Context context) {
        // Null attributes, so both constructors build the same padded child.
        this(context, null);
    }

    public ViewCheckFree(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Padding is given in dp: 8 vertical and 15 horizontal, times density, then cast down. At
        // density 2.0 that is 16 px and 30 px.
        float density = context.getResources().getDisplayMetrics().density;
        int vertical = (int) (8 * density);
        int horizontal = (int) (15 * density);
        setPadding(horizontal, vertical, horizontal, vertical);
        timeView = new TextView(context);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        timeView.setTextColor(getResources().getColor(R.color.text_999999));
        timeView.setGravity(Gravity.CENTER_VERTICAL);
        addView(timeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(BeanCheckfree.ListBean bean) {
        timeView.setText(TextUtil.nullToEmpty(bean.getStart_time()));
    }
}
