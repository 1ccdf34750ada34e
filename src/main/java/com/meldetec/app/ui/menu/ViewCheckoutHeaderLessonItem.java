/*
 * One row in the checkout lesson list, showing a lesson's name, price and time;
 * ViewCheckoutLessonHeader creates one per lesson and fills it with setData.
 */
package com.meldetec.app.ui.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.PayDataBean;

/**
 * 支付时展示的课程信息, 单个课程项
 */
public class ViewCheckoutHeaderLessonItem extends LinearLayout {


    private TextView subjectView;
    private TextView priceView;
    private TextView timeView;

    public ViewCheckoutHeaderLessonItem(Context context) {
        super(context);
        initView(context);
    }

    public ViewCheckoutHeaderLessonItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.view_checkout_header_lesson_item, this, true);
        subjectView = findViewById(R.id.subject);
        priceView = findViewById(R.id.price);
        timeView = findViewById(R.id.time);
    }

    /**
     * The bean must not be null, and its fields are shown as given, without null-to-empty
     * conversion.
     */
    public void setData(PayDataBean.ClassInfoBean bean) {
        subjectView.setText(bean.getClass_name());
        priceView.setText(bean.getClass_price());
        timeView.setText(bean.getClass_time());
    }
}
