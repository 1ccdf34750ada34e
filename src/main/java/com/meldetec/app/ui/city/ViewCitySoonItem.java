/*
 * Grid tile for a city that is not open yet: centred grey text on a button background, 40 dp tall.
 * setData shows the city name, and the click listener set here only records the click for
 * analytics.
 */
package com.meldetec.app.ui.city;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.widget.container.ViewContainerItem;
import com.meldetec.app.R;
import com.meldetec.app.bean.AllCityInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.DensityUtil;

public class ViewCitySoonItem extends ViewContainerItem {
    private TextView titleView;

    public ViewCitySoonItem(Context context) {
        super(context);
        initView(context);
    }

    public ViewCitySoonItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context){
        this.height= DensityUtil.dpToPx(context,40.0F);
        titleView=new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(14);
        titleView.setTextColor(getResources().getColor(R.color.text_999999));
        titleView.setBackgroundResource(R.drawable.gray_button_background_new);

        // The text fills the tile, with margins of 10, 20, 10 and 0 pixels, since setMargins takes
        // pixels.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(10,20,10,0);
        addView(titleView,params);
        // ViewCityListFooter calls setOnClickListener again, which replaces this listener.
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setData(AllCityInfo.OpenSoonBean data){
        // The bean must not be null; the footer skips null entries before calling this.
        titleView.setText(data.getName());
    }



}
