/*
 * Shows the package being ordered at checkout: its name, the school name, the payable price and an
 * image. These come from a PayDataBean.SignDataBean plus a price passed in separately. The
 * constructors inflate the layout, and setData fills it.
 */
package com.meldetec.app.ui.menu;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.widget.image.SFImageView;
import com.meldetec.app.R;
import com.meldetec.app.bean.PayDataBean;

public class ViewCheckoutOrderHeader extends LinearLayout {


    private TextView titleView;
    private TextView payPriceView;
    private TextView placeView;
    private SFImageView imageView;

    public ViewCheckoutOrderHeader(Context context) {
        super(context);
        initView(context);
    }

    public ViewCheckoutOrderHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.view_checkout_order_header, this, true);

        titleView = findViewById(R.id.tv_title);
        payPriceView = findViewById(R.id.tv_pay_price);
        placeView = findViewById(R.id.tv_place);
        imageView = findViewById(R.id.image);
    }

    /**
     * A null bean returns early and leaves the previous contents; the other fields are shown as
     * given, without null-to-empty conversion.
     */
    public void setData(PayDataBean.SignDataBean signDataBean, String price) {
        if (signDataBean == null) {
            return;
        }
        titleView.setText(signDataBean.getCombo_name());
        placeView.setText(signDataBean.getDriving_name());

        // The extend string is appended after two spaces only when it is non-empty; for example,
        // price 2999 with extend X shows 2999元  X, and without it 2999元.
        if (TextUtils.isEmpty(signDataBean.getExtend_str())) {
            payPriceView.setText(price + "元");
        } else {
            payPriceView.setText(price + "元  " + signDataBean.getExtend_str());
        }
        imageView.SFSetImageUrl(signDataBean.getCombo_img());
    }
}
