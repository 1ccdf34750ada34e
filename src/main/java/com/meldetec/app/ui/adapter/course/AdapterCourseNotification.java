/*
 * Binds course notification settings into quick-adapter rows, where each item's key becomes the
 * title and its is_open flag drives a checkbox.
 */
package com.meldetec.app.ui.adapter.course;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;
import com.meldetec.app.bean.BeanCourseNotification;

import java.util.List;

public class AdapterCourseNotification extends BaseQuickAdapter<BeanCourseNotification, BaseViewHolder> {

    public AdapterCourseNotification(List data) {
        super(R.layout.item_course_notification, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BeanCourseNotification item) {
        bindNotification(holder, item);
    }

    /**
     * 绑定数据
     */
    protected void bindNotification(BaseViewHolder holder, BeanCourseNotification item) {
        holder.setText(R.id.item_title, item.getKey());
        // Only the string "1" checks the box. "0", any other value or null leaves it unchecked,
        // and the explicit else resets a recycled row.
        if ("1".equals(item.getIs_open())) {
            holder.setChecked(R.id.item_check, true);
        } else {
            holder.setChecked(R.id.item_check, false);
        }
    }
}
