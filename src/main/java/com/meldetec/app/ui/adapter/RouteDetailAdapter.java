/*
 * Draws each stop of a route as a timeline row: the stop name, its pass times as flow tags, and a
 * circle that marks the most recent stop. Tapping a row's right side opens the map path screen
 * with the route id and that stop's coordinates. The route id is kept in a field set by
 * setBusRouteId and read only when a row is tapped, so it can be set after the rows are bound.
 */
package com.meldetec.app.ui.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;
import com.meldetec.app.bean.RouteDetailBean;
import com.meldetec.app.ui.place.MapPathActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import app.util.TextUtil;

/**
 * 路书详情Adapter
 */

public class RouteDetailAdapter extends BaseQuickAdapter {
    private String busRouteId;

    public RouteDetailAdapter(List data) {
        super(R.layout.item_route_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        renderRouteDetail(helper, (RouteDetailBean.DetailDataBean) item);
    }

    public void setBusRouteId(String busRouteId) {
        this.busRouteId = busRouteId;
    }

    protected void renderRouteDetail(BaseViewHolder holder, final RouteDetailBean.DetailDataBean bean) {
        // The first row hides the connector above its circle; INVISIBLE still keeps the space that
        // view takes in the layout.
        if (holder.getAdapterPosition() == 0) {
            holder.getView(R.id.view_top).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.view_top).setVisibility(View.VISIBLE);
        }
        holder.setText(R.id.tv_route_name, TextUtil.nullToEmpty(bean.getPassing_point_name()));
        final List<String> pass_point_times = bean.getPass_point_times();
        // Each pass time is inflated from item_tag_route_detail as its own tag, and a null time is
        // shown as empty text.
        if (pass_point_times != null && pass_point_times.size() > 0) {
            holder.<TagFlowLayout>getView(R.id.tag_flowlayout).setAdapter(new TagAdapter(pass_point_times) {
                @Override
                public View getView(FlowLayout parent, int position, Object o) {
                    LinearLayout tv = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_tag_route_detail, holder.<TagFlowLayout>getView(R.id.tag_flowlayout), false);
                    TextView description = tv.findViewById(R.id.tv_description);
                    description.setText(TextUtil.nullToEmpty(pass_point_times.get(position)));
                    return tv;
                }
            });
        } else {
            // Clearing the tags stops a recycled row from showing a previous stop's times.
            holder.<TagFlowLayout>getView(R.id.tag_flowlayout).removeAllViews();
        }
        // Only an is_recently value of 1 gets the selected circle; every other value gets the
        // normal one.
        if (bean.getIs_recently() == 1) {
            holder.<ImageView>getView(R.id.iv_circle).setImageResource(R.drawable.icon_circle_select);
        } else {
            holder.<ImageView>getView(R.id.iv_circle).setImageResource(R.drawable.icon_circle_noraml);
        }

        holder.setOnClickListener(R.id.ll_right, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                Intent intent = new Intent(mContext, MapPathActivity.class);
                // Read at tap time through the outer instance, so the route id current at that
                // moment is sent, which may be null.
                intent.putExtra("bus_route_id", RouteDetailAdapter.this.busRouteId);
                intent.putExtra("lat", bean.getLat());
                intent.putExtra("lng", bean.getLng());
                mContext.startActivity(intent);
            }
        });
    }
}
