/*
 * List footer that shows cities not yet open as a grid of ViewCitySoonItem tiles inside a
 * ViewContainer. setData rebuilds the grid from scratch and gives each tile a click handler that
 * passes its city name to the registered OnCityClickListener. ActivityChooseCity adds this footer
 * to its list and fills it from the server response.
 */
package com.meldetec.app.ui.city;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.core.widget.container.ViewContainer;
import com.meldetec.app.R;
import com.meldetec.app.bean.AllCityInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 没有开通的城市列表
 */
public class ViewCityListFooter extends LinearLayout{
    private ViewContainer container;
    private Context context;

    public interface OnCityClickListener{
        void onCityClick(String name);
    }
    private OnCityClickListener listener;


    public ViewCityListFooter(Context context) {
        super(context);
        initView(context);
    }

    public ViewCityListFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        this.context=context;
        LayoutInflater.from(context).inflate(R.layout.view_citylist_footer,this,true);
        container= (ViewContainer) findViewById(R.id.container);
    }
    public void setOnCityClickListener(OnCityClickListener listener){
        this.listener=listener;
    }

    public void setData(List<AllCityInfo.OpenSoonBean> beans){
        // Old tiles are removed first, so repeated calls replace the grid rather than append to
        // it. The grid uses four columns, divider flag 0 and a white divider colour, and a null
        // list leaves it empty.
        container.removeAllViews();
        container.columns=4;
        container.hasDivider=0;
        container.dividerColor=Color.parseColor("#ffffff");
        if(beans==null){
            return;
        }

        for (final AllCityInfo.OpenSoonBean soon:beans){
            // Null entries are skipped, so no tile is made for them.
            if(soon==null){
                continue;
            }
            ViewCitySoonItem item=new ViewCitySoonItem(context);
            item.setData(soon);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // The listener is read at click time, so it may be set after setData; with
                    // none set, clicks are only tracked.
                    if(listener!=null){
                        listener.onCityClick(soon.getName());
                    }
                }
            });
            container.addView(item);
        }
    }

}
