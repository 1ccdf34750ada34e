/*
 * Binds traffic route rows: name, station and an optional description, plus either a pick-up panel
 * with a call button or a button to set the pick-up station, depending on the item type. Items
 * must be TrafficRouteBean.TrafficInfoBean, since convert casts each one. Clicks on the action
 * button go to the adapter's child-click listener, and the button is hidden for users without a
 * token or without member status 1.
 */
package com.meldetec.app.ui.place;

import android.text.TextUtils;
import android.view.View;

import app.util.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.TrafficRouteBean;

import java.util.List;

public class TrafficRouteAdapter extends BaseQuickAdapter {

    public TrafficRouteAdapter(List data) {
        super(R.layout.item_traffic_route_list, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        convertTrafficInfo(baseViewHolder, (TrafficRouteBean.TrafficInfoBean) o);
    }

    protected void convertTrafficInfo(BaseViewHolder baseViewHolder, TrafficRouteBean.TrafficInfoBean item) {
        baseViewHolder.setText(R.id.tv_route_name, TextUtil.nullToEmpty(item.getRoute_name()));
        baseViewHolder.setText(R.id.tv_route_station, TextUtil.nullToEmpty(item.getStation_name()));
        // An empty or null description removes the line from the layout instead of showing empty
        // text.
        if (TextUtils.isEmpty(item.getRoute_desc())) {
            baseViewHolder.getView(R.id.tv_route_des).setVisibility(View.GONE);
        } else {
            baseViewHolder.getView(R.id.tv_route_des).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tv_route_des, TextUtil.nullToEmpty(item.getRoute_desc()));
        }

        // Only the last row keeps view_item_bottom's space while hiding it; other rows drop it.
        if (baseViewHolder.getAdapterPosition() == mData.size() - 1) {
            baseViewHolder.getView(R.id.view_item_bottom).setVisibility(View.INVISIBLE);
        } else {
            baseViewHolder.getView(R.id.view_item_bottom).setVisibility(View.GONE);
        }

        // Type 1 shows the pick-up panel with a call button; any other type hides the panel and
        // offers the station setup button.
        if (item.getType() == 1) {
            baseViewHolder.getView(R.id.ll_pick).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tv_btn_action, "拨打电话");
            if (!TextUtils.isEmpty(item.getPickup_start())) {
                baseViewHolder.getView(R.id.tv_pick_time).setVisibility(View.VISIBLE);
                baseViewHolder.setText(R.id.tv_pick_time, TextUtil.nullToEmpty(item.getPickup_start()));
            } else {
                baseViewHolder.getView(R.id.tv_pick_time).setVisibility(View.GONE);
            }
            List<TrafficRouteBean.TrafficInfoBean.CarInfoBean> carInfoList = item.getCar_info();
            // The call button and the car list appear only when at least one car is listed; each
            // car adds one line, so cars ("B1","X") and ("B2","Y") give "B1 X\nB2 Y" with no
            // trailing newline.
            if (carInfoList != null && carInfoList.size() > 0) {
                baseViewHolder.getView(R.id.tv_btn_action).setVisibility(View.VISIBLE);
                baseViewHolder.getView(R.id.ll_carnum_name).setVisibility(View.VISIBLE);
                String carNumName = "";
                int size = carInfoList.size();
                for(int i = 0; i < size; i++) {
                    TrafficRouteBean.TrafficInfoBean.CarInfoBean car = carInfoList.get(i);
                    carNumName = carNumName + TextUtil.nullToEmpty(car.getBus_number()) + " " +
                            TextUtil.nullToEmpty(car.getDriver_name());

                    if(i != size - 1)
                        carNumName = carNumName + "\n";
                }

                baseViewHolder.setText(R.id.tv_carnum_name, carNumName);
            } else {
                baseViewHolder.getView(R.id.tv_btn_action).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.ll_carnum_name).setVisibility(View.GONE);
            }
        } else {
            baseViewHolder.getView(R.id.ll_pick).setVisibility(View.GONE);
            baseViewHolder.setText(R.id.tv_btn_action, "设置接送站点");
            baseViewHolder.getView(R.id.tv_btn_action).setVisibility(View.VISIBLE);
        }

        // The click is registered whatever the button's visibility; the check below may still hide
        // it.
        baseViewHolder.addOnClickListener(R.id.tv_btn_action);

        // Runs last, so it overrides any visibility set above for the action button.
        if (TextUtils.isEmpty(QXCApplication.getInstance().getAccount().getToken()) ||
                QXCApplication.getInstance().getAccount().is_member != 1) {
            baseViewHolder.getView(R.id.tv_btn_action).setVisibility(View.GONE);
        }
    }
}
