/*
 * Shows the detail screen for one ordered combo item, built from three intent extras: a time
 * string, a status string and the combo item serialized as JSON. The extras are copied into fields
 * in onCreate and read back in initLayout. initLayout inflates the layout, finds the views, then
 * parses the JSON into an OrderInfoBeanNew.ComboInfoBean and copies its image, title, subtitle,
 * price and cost details into them. ViewOrderInfoProductItem starts this screen with the same
 * three extra keys.
 */
package com.meldetec.app.ui.orderinfo;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.JsonUtil;

import com.core.widget.image.SFImageView;
import com.meldetec.app.R;
import com.meldetec.app.bean.OrderInfoBeanNew;
import com.meldetec.app.core.AdbstractBaseActivity;

public class ActivityOrderInfoDetail extends AdbstractBaseActivity {

    LinearLayout container;
    /**
     * JSON from the "InfoBean" extra, written by JsonUtil.toJson in ViewOrderInfoProductItem; null
     * if the extra is absent.
     */
    String comboInfoJson;
    TextView titleView;
    SFImageView imageView;
    TextView descView;
    TextView priceView;
    TextView infoDetailView;
    TextView timeView;
    TextView statusView;
    String time;
    String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate so the fields already hold them if the base
        // class runs initLayout from its onCreate.
        time = getIntent().getStringExtra("sTime");
        status = getIntent().getStringExtra("sStatus");
        comboInfoJson = getIntent().getStringExtra("InfoBean");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        // The content view is set before super.initLayout and before any findViewById call, so the
        // views looked up below exist.
        setContentView(R.layout.activity_order_info_detail);
        super.initLayout();
        getTitleBar().setTitle("我的订单");
        timeView = findViewById(R.id.time);
        statusView = findViewById(R.id.status);
        imageView = findViewById(R.id.image);
        titleView = findViewById(R.id.title);
        descView = findViewById(R.id.desc);
        priceView = findViewById(R.id.price);
        infoDetailView = findViewById(R.id.info_detail);
        container = (LinearLayout) findViewById(R.id.container);
        container.setVisibility(View.VISIBLE);

        // Any exception here is caught, logged and ends the block. If the JSON parses to null,
        // time and status are already shown and the rest keep their layout text.
        try{
            OrderInfoBeanNew.ComboInfoBean comboInfoBean = JsonUtil.fromJson(comboInfoJson, OrderInfoBeanNew.ComboInfoBean.class);
            // Time and status are set only after the parse, so if fromJson throws they keep their
            // layout text as well.
            timeView.setText(time);
            statusView.setText(status);
            imageView.SFSetImageUrl(comboInfoBean.getImg());
            titleView.setText(comboInfoBean.getTitle());
            descView.setText(comboInfoBean.getSub_title());
            priceView.setText(comboInfoBean.getShow_price());
            infoDetailView.setText(comboInfoBean.getCost_details());
        }catch (Exception e){
            Log.e("ActivityOrderInfoDetail", "Failed to show order detail from InfoBean extra", e);
        }

    }
}
