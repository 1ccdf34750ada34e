/*
 * Shows one combo product row of an order: its image, title, subtitle and price, plus a detail
 * link when it has cost details. Tapping the link serializes the bean to JSON and opens
 * ActivityOrderInfoDetail with it, together with the order time and status, under the extra keys
 * that activity reads.
 */
package com.meldetec.app.ui.orderinfo;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.JsonUtil;

import com.core.widget.image.SFImageView;
import com.meldetec.app.R;
import com.meldetec.app.bean.OrderInfoBeanNew;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ViewOrderInfoProductItem extends LinearLayout {

    /**
     * Kept for starting ActivityOrderInfoDetail from the detail link's click handler.
     */
    private Context context;
    private TextView titleView;
    private SFImageView imageView;
    private TextView descView;
    private TextView priceView;
    private TextView detailView;

    public ViewOrderInfoProductItem(Context context) {
        super(context);
        initView(context);
    }

    public ViewOrderInfoProductItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_orderinfo_product_item, this, true);
        titleView = (TextView) findViewById(R.id.title);
        imageView = (SFImageView) findViewById(R.id.image);
        descView = (TextView) findViewById(R.id.desc);
        priceView = (TextView) findViewById(R.id.price);
        detailView = (TextView) findViewById(R.id.detail_view);
    }

    public void bindData(final OrderInfoBeanNew.ComboInfoBean infoBean,String time,String status) {
        // A null bean leaves every view as it was, including the detail link's visibility and
        // listener.
        if (infoBean == null) {
            return;
        }
        imageView.SFSetImageUrl(infoBean.getImg());
        titleView.setText(infoBean.getTitle());
        descView.setText(infoBean.getSub_title());
        priceView.setText(infoBean.getShow_price());
        // The link is hidden first, so a row rebound with empty cost details does not keep a link
        // from an earlier bean.
        detailView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(infoBean.getCost_details())) {
            detailView.setVisibility(View.VISIBLE);
            detailView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    Intent intent = new Intent(context, ActivityOrderInfoDetail.class);
                    // The extra keys "InfoBean", "sStatus" and "sTime" must match the ones
                    // ActivityOrderInfoDetail.onCreate reads; the bean goes as JSON because that
                    // screen parses it back with JsonUtil.fromJson.
                    intent.putExtra("InfoBean", JsonUtil.toJson(infoBean));
                    intent.putExtra("sStatus", status);
                    intent.putExtra("sTime", time);
                    context.startActivity(intent);
                }
            });
        } else {
            detailView.setVisibility(View.GONE);
        }
    }

}
