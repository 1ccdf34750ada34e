/*
 * Draws study-progress steps as a vertical timeline: a circle and line on the left, a title, and
 * for some steps a description with a more button. A status of "1" colours the circle and line
 * orange, and anything else colours them grey. A type of "1" shows the description and the button.
 * Both checks are written as "1".equals(...), so null values fall into the else branch.
 */
package com.meldetec.app.ui.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;
import com.meldetec.app.bean.ScheduleInfo;

import java.util.List;

/**
 * 学习进度 Adapter
 */

public class StudyScheduleAdapter extends BaseQuickAdapter {

    public StudyScheduleAdapter(List data) {
        super(R.layout.item_study_schedule, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        renderSchedule(helper, (ScheduleInfo.ScheduleInfoBean) item);
    }

    protected void renderSchedule(BaseViewHolder holder, ScheduleInfo.ScheduleInfoBean item) {
        if ("1".equals(item.getStatus())) {
            //左边部分
            holder.getView(R.id.left_img).setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.insurance_orange_circle));
            holder.getView(R.id.left_line).setBackgroundColor(ContextCompat.getColor(mContext, R.color.orange_ff651a));
        } else {
            holder.getView(R.id.left_img).setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.insurance_gray_circle));
            holder.getView(R.id.left_line).setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_999999));
        }

        if ("1".equals(item.getType())) {
            holder.setVisible(R.id.description, true);
            holder.setVisible(R.id.more_button, true);
        } else {
            holder.setVisible(R.id.description, false);
            holder.setVisible(R.id.more_button, false);
        }

        // Only a holder whose adapter position equals the data size hides its line; with 5 items
        // that is position 5, and every lower position shows the line.
        if (holder.getAdapterPosition() == mData.size()) {
            holder.setVisible(R.id.left_line, false);
        } else {
            holder.setVisible(R.id.left_line, true);
        }


        holder.setText(R.id.title, item.getTitle());

        // The description is set even on rows where it is hidden.
        holder.setText(R.id.description, item.getDescribe());
    }
}
