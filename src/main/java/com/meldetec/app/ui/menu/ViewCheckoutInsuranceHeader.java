/*
 * Shows the insured service being paid for at checkout: its name, price and image from a
 * PayDataBean.InsuranceInfo. The layout is inflated once in the constructors. setData fills it and
 * can be called again to replace the contents.
 */
package com.meldetec.app.ui.menu;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.TextUtil;

import com.core.widget.image.SFImageView;
import com.meldetec.app.R;
import com.meldetec.app.bean.PayDataBean;

public class ViewCheckoutInsuranceHeader extends LinearLayout {


    private TextView titleView;
    private TextView payPriceView;
    private SFImageView imageView;

    public ViewCheckoutInsuranceHeader(Context context) {
        super(context);
        initView(context);
    }

    public ViewCheckoutInsuranceHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.view_insurance_header, this, true);

        titleView = findViewById(R.id.tv_title);
        payPriceView = findViewById(R.id.tv_pay_price);
        imageView = findViewById(R.id.image);

    }

    public void setData(PayDataBean.InsuranceInfo insuranceInfo) {
        // Null info leaves the previous contents unchanged.
        if (insuranceInfo == null) {
            return;
        }
        titleView.setText(TextUtil.nullToEmpty(insuranceInfo.getInsurance_name()));
        // The price gets a yuan sign in front, so a null price shows just the sign.
        payPriceView.setText("￥" + TextUtil.nullToEmpty(insuranceInfo.getInsurance_price()));

        imageView.SFSetImageUrl(TextUtil.nullToEmpty(insuranceInfo.getInsurance_img()));
    }
}
