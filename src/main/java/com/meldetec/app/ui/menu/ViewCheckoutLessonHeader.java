/*
 * Shows the lessons being paid for at checkout as ViewCheckoutHeaderLessonItem rows under a total
 * price. setLessons clears the container and adds one row per lesson, so each call replaces the
 * previous list.
 */
package com.meldetec.app.ui.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.TextUtil;

import com.meldetec.app.R;
import com.meldetec.app.bean.PayDataBean;

import java.util.List;

public class ViewCheckoutLessonHeader extends LinearLayout {


    private TextView priceView;
    private LinearLayout container;
    /**
     * Kept from initView so setLessons can create the row views.
     */
    private Context context;

    public ViewCheckoutLessonHeader(Context context) {
        super(context);
        initView(context);
    }

    public ViewCheckoutLessonHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_checkout_lesson_header, this, true);

        priceView = findViewById(R.id.price);
        container = findViewById(R.id.container);

    }

    public void setLessons(List<PayDataBean.ClassInfoBean> lessons, String totalPrice) {
        // The total is shown as passed in; it is not computed from the lessons.
        priceView.setText(TextUtil.nullToEmpty(totalPrice));
        // Clearing first keeps repeated calls from stacking duplicate rows; lessons must be
        // non-null, and an empty list leaves only the price.
        container.removeAllViews();
        for (PayDataBean.ClassInfoBean item : lessons) {
            ViewCheckoutHeaderLessonItem view = new ViewCheckoutHeaderLessonItem(context);
            view.setData(item);
            container.addView(view);
        }

    }
}
