/*
 * Renders one key/value row of an order's price breakdown, using the name and name_value fields of
 * an OrderInfoBean.
 */
package com.meldetec.app.ui.orderinfo;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.OrderInfoBeanNew;

public class ViewPriceItem extends LinearLayout {
    private TextView keyView;
    private TextView valueView;

    public ViewPriceItem(Context context) {
        super(context);
        initView(context);
    }

    public ViewPriceItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_orderinfo_price_item, this, true);
        keyView = (TextView) findViewById(R.id.key);
        valueView = (TextView) findViewById(R.id.value);
    }

    /**
     * The bean must not be null, since both getters are called on it directly.
     */
    public void setData(OrderInfoBeanNew.OrderInfoBean orderInfoBean) {
        keyView.setText(orderInfoBean.getName());
        valueView.setText(orderInfoBean.getName_value());
    }
}
