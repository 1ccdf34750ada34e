/*
 * Binds each PlaceDetailInfo.BusDataBean to an item_bus_route row, setting the route name,
 * start_end, recent_station and departure_time texts and showing two flags by their "1" values.
 */
package com.meldetec.app.ui.place;

import android.view.View;

import app.util.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;
import com.meldetec.app.bean.PlaceDetailInfo;

import java.util.List;

public class BusRouteApater extends BaseQuickAdapter {
    public BusRouteApater(List data) {
        super(R.layout.item_bus_route, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        // Every item must be a BusDataBean, or this cast fails.
        bindBusRoute(helper, (PlaceDetailInfo.BusDataBean) o);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when the list is filtered again.
        return position;
    }

    protected void bindBusRoute(BaseViewHolder helper, PlaceDetailInfo.BusDataBean busBean) {
        helper.setText(R.id.tv_route, TextUtil.nullToEmpty(busBean.getRoute_name()));
        // The common-use tag shows only for "1"; INVISIBLE keeps its space, so the row layout
        // stays the same.
        if (busBean.getIs_commonly() != null && busBean.getIs_commonly().equals("1")) {
            helper.getView(R.id.tv_use_in_common).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_use_in_common).setVisibility(View.INVISIBLE);
        }
        helper.setText(R.id.tv_route_title, TextUtil.nullToEmpty(busBean.getStart_end()));
        helper.setText(R.id.tv_station, TextUtil.nullToEmpty(busBean.getRecent_station()));
        helper.setText(R.id.tv_time_period, TextUtil.nullToEmpty(busBean.getDeparture_time()));

        // The near flag uses GONE, so its space is removed when the value is not "1".
        if (busBean.getPoint_recent_type() != null && busBean.getPoint_recent_type().equals("1")) {
            helper.getView(R.id.tv_near_flag).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_near_flag).setVisibility(View.GONE);
        }
    }

}
