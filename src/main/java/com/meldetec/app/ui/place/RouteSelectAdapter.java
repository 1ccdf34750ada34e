/*
 * Binds a list of route stations, one per row, showing each station's title with null shown as
 * empty text. Items must be BusRouteDetail.StationBean, since convert casts each one.
 */
package com.meldetec.app.ui.place;

import android.view.View;

import app.util.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;
import com.meldetec.app.bean.BusRouteDetail;

import java.util.List;

public class RouteSelectAdapter extends BaseQuickAdapter {

    public RouteSelectAdapter(List data) {
        super(R.layout.item_select_route, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        convertStation(baseViewHolder, (BusRouteDetail.StationBean) o);
    }

    protected void convertStation(BaseViewHolder baseViewHolder, BusRouteDetail.StationBean item) {

        // The first row hides view_top but keeps its space (INVISIBLE); every other row removes it
        // from the layout (GONE).
        if (baseViewHolder.getAdapterPosition() == 0)
            baseViewHolder.getView(R.id.view_top).setVisibility(View.INVISIBLE);
        else
            baseViewHolder.getView(R.id.view_top).setVisibility(View.GONE);

        baseViewHolder.setText(R.id.tv_name, TextUtil.nullToEmpty(item.getTitle()));
    }
}
