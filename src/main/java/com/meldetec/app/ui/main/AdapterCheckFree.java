/*
 * Binds each BeanCheckfree to a row that shows its date text and, inside a LinearLayout container,
 * one ViewCheckFree per entry of its list, in list order.
 */
package com.meldetec.app.ui.main;

import android.widget.LinearLayout;

import app.util.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;
import com.meldetec.app.bean.BeanCheckfree;

import java.util.List;

public class AdapterCheckFree extends BaseQuickAdapter {

    public AdapterCheckFree(List data) {
        super(R.layout.item_check_free, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item is cast to BeanCheckfree, so the data list must hold only that type.
        bindCheckFree(helper, (BeanCheckfree) item);
    }

    protected void bindCheckFree(BaseViewHolder holder, BeanCheckfree checkfree) {

        holder.setText(R.id.date_time, TextUtil.nullToEmpty(checkfree.getDate_time()));
        LinearLayout container = (LinearLayout) holder.getView(R.id.container);

        // Recycled rows still hold the previous item's child views, so they are removed first;
        // otherwise rows would accumulate entries from earlier bindings.
        container.removeAllViews();
        List<BeanCheckfree.ListBean> listBeen = checkfree.getList();
        for (BeanCheckfree.ListBean bean : listBeen) {
            ViewCheckFree viewCheckFree = new ViewCheckFree(mContext);
            viewCheckFree.setData(bean);
            container.addView(viewCheckFree);
        }
    }

}
