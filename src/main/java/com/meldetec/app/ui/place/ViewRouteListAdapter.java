/*
 * Binds a list of route description strings and labels each row by its position, so the first row
 * reads "线路1", the second "线路2", and so on. Each description is the item itself, with null shown
 * as empty text.
 */
package com.meldetec.app.ui.place;

import android.view.View;

import app.util.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;

import java.util.List;

public class ViewRouteListAdapter extends BaseQuickAdapter {

    public ViewRouteListAdapter(List data) {
        super(R.layout.item_view_route_list, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        convertRouteItem(baseViewHolder, (String) o);
    }

    protected void convertRouteItem(BaseViewHolder baseViewHolder, String item) {
        baseViewHolder.setText(R.id.tv_route_name, "线路" + (baseViewHolder.getAdapterPosition() + 1));
        baseViewHolder.setText(R.id.tv_route_des, TextUtil.nullToEmpty(item));
        // Only the first row keeps view_top's space while hiding it; the other rows remove it from
        // the layout.
        if (baseViewHolder.getAdapterPosition() == 0)
            baseViewHolder.getView(R.id.view_top).setVisibility(View.INVISIBLE);
        else
            baseViewHolder.getView(R.id.view_top).setVisibility(View.GONE);
    }
}
