/*
 * Shows a coupon at checkout: its image, name, usage limit, sale amount and validity period, taken
 * from a PayDataBean.CouponInfoBean. The constructors inflate the layout and cache the views.
 * setData then copies the bean's fields into them and turns nulls into empty text.
 */
package com.meldetec.app.ui.menu;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.TextUtil;

import com.core.widget.image.SFImageView;
import com.meldetec.app.R;
import com.meldetec.app.bean.PayDataBean;

public class ViewCheckoutCouponHeader extends LinearLayout {


    private TextView titleView;
    private TextView limitInfoView;
    private TextView sellAmountView;
    private TextView limitTimeView;
    private SFImageView imageView;

    public ViewCheckoutCouponHeader(Context context) {
        super(context);
        initView(context);
    }

    public ViewCheckoutCouponHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.view_checkout_header_coupon, this, true);

        titleView = findViewById(R.id.tv_title);
        limitInfoView = findViewById(R.id.tv_limit_info);
        sellAmountView = findViewById(R.id.tv_sell_amount);
        limitTimeView = findViewById(R.id.tv_limit_time);
        imageView = findViewById(R.id.image);
    }

    /**
     * A null bean leaves whatever was shown before.
     */
    public void setData(PayDataBean.CouponInfoBean bean) {
        if (bean != null) {
            imageView.SFSetImageUrl(TextUtil.nullToEmpty(bean.getCoupon_img()));
            titleView.setText(TextUtil.nullToEmpty(bean.getCoupon_name()));
            // A null or empty minimum price shows only the city, as 仅限[city]; otherwise the
            // minimum is added, so city A with limit 100 reads 仅限[A]满100可用.
            if (TextUtils.isEmpty(TextUtil.nullToEmpty(bean.getUse_limitprice()))) {
                limitInfoView.setText("仅限[" + TextUtil.nullToEmpty(bean.getCity_name()) + "]");
            } else {
                limitInfoView.setText("仅限[" + TextUtil.nullToEmpty(bean.getCity_name()) + "]满" + TextUtil.nullToEmpty(bean.getUse_limitprice()) + "可用");
            }
            sellAmountView.setText(TextUtil.nullToEmpty(bean.getSell_amount()));
            // Start and end dates are joined with a tilde, and a missing date leaves its side
            // empty; for example, only an end date gives 有效期：~end.
            limitTimeView.setText("有效期：" + TextUtil.nullToEmpty(bean.getUse_start_date()) + "~" + TextUtil.nullToEmpty(bean.getUse_end_date()));
        }
    }
}
