/*
 * Renders one flash-sale coupon with its validity range, city and spend condition, face value and
 * buy label. The tap action depends on login state and on whether the coupon is already bought.
 * Screens are launched through the hosting Activity so that login (1074) and checkout (100)
 * results return to it; ActivitySnapUpCoupons handles both codes.
 */
package com.meldetec.app.ui.orderinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.TextUtil;

import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.BeanSnapUpCoupons;
import com.meldetec.app.ui.menu.ActivityCheckOut;
import com.meldetec.app.ui.menu.ActivityCouponList;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 抢购优惠券条目
 */
public class ViewSnapCoupons extends LinearLayout {

    TextView validityView;
    ImageView crazyImage;
    TextView priceView;
    TextView describeView;
    TextView buyView;

    public ViewSnapCoupons(Activity activity) {
        super(activity);
        initView(activity);
        // Stored after initView, which does not use it; only the click handler set up in setData
        // needs it.
        this.activity = activity;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_snapup_coupons, this, true);
        validityView = (TextView) findViewById(R.id.item_time);
        crazyImage = (ImageView) findViewById(R.id.img_crazy);
        priceView = (TextView) findViewById(R.id.item_price);
        describeView = (TextView) findViewById(R.id.item_describe);
        buyView = (TextView) findViewById(R.id.item_buy);
    }

    private Activity activity;

    public void setData(final BeanSnapUpCoupons.ListdataBean bean) {
        String validity = "有效期：" + bean.getUse_start_date() + " ~ " + bean.getUse_end_date();
        validityView.setText(validity);

        // For city "X" and limit price "100" this gives "仅限[X]满100可用"; with an empty limit price
        // only "仅限[X]" remains.
        String limit = "仅限[" + TextUtil.nullToEmpty(bean.getCity_name()) + "]";
        String useLimitPrice = bean.getUse_limitprice();
        if (!TextUtils.isEmpty(useLimitPrice)) {
            limit += "满" + TextUtil.nullToEmpty(useLimitPrice) + "可用";
        }
        describeView.setText(limit);
        // Concatenating with "" turns the numeric amount into text, so setText takes the
        // CharSequence form instead of a resource id.
        priceView.setText("" + bean.getCoupon_amount());
        String price = "仅售" + bean.getSell_amount() + "元 点击购买";
        // sell_amount must be a numeric string, or Double.parseDouble throws. When it equals the
        // face value, the "仅售" prefix is dropped: sell "10" with amount 10 shows "10元 点击购买", while
        // sell "5" with amount 10 shows "仅售5元 点击购买".
        if (Double.parseDouble(bean.getSell_amount()) == bean.getCoupon_amount()) {
            price = bean.getSell_amount() + "元 点击购买";
        }
        if ("1".equals(bean.getIs_has_buy())) {  // 已购买,点击查看
            buyView.setText("已购买 点击查看");
        } else {
            buyView.setText(price);
        }

        buyView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // A logged-out user is sent to login whatever the bought flag is; the hosting
                // activity reloads the list when request 1074 returns OK.
                if (!QXCApplication.getInstance().getLoginState()) { // 未登录
                    QXCApplication.getInstance().gotoLoginForResult(activity, 1074);
                } else {
                    if ("1".equals(bean.getIs_has_buy())) {   // 已购买,点击查看.跳到我的优惠券
                        activity.startActivity(new Intent(activity, ActivityCouponList.class));
                    } else {  // 未购买,点击购买
                        // The coupon code is sent as "order_code" with "pay_enter" set to
                        // "coupon_page". Request 100 makes the hosting activity reload and show
                        // the success dialog when checkout returns OK.
                        Intent intent = new Intent(activity, ActivityCheckOut.class);
                        intent.putExtra("pay_enter", "coupon_page");
                        intent.putExtra("order_code", bean.getCoupon_code());
                        activity.startActivityForResult(intent, 100);
                    }
                }
            }
        });
    }

}
