package com.meldetec.app.ui.main;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;
import com.meldetec.app.bean.SelectCourseTimeSetBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 预选上课时间：one row per day, with the day's lesson times under it. A tap on a time selects it,
 * a second tap deselects it; the selection is kept across rebinds by schedule id.
 */
public class SelectCourseTimeAdapter extends BaseQuickAdapter<SelectCourseTimeSetBean, BaseViewHolder> {

    private List<SelectCourseTimeSetBean.SelectCourseItemBean> selectedItems = new ArrayList<>();
    /**
     * Subject of the day the last time was picked from.
     */
    private String selectedSubjectId;

    public SelectCourseTimeAdapter(List<SelectCourseTimeSetBean> data) {
        super(R.layout.item_select_course_time, data);
    }

    /**
     * A new timetable (e.g. of another coach) starts with nothing selected.
     */
    @Override
    public void setNewData(List<SelectCourseTimeSetBean> data) {
        selectedItems.clear();
        selectedSubjectId = null;
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectCourseTimeSetBean item) {
        helper.setText(R.id.tv_show_time, TextUtil.nullToEmpty(item.getShow_time()));
        LinearLayout container = helper.getView(R.id.ll_course_items);
        // Rows are reused, so the previous day's times are removed first.
        container.removeAllViews();
        List<SelectCourseTimeSetBean.SelectCourseItemBean> courses = item.getCourse_list();
        if (courses == null) {
            return;
        }
        for (SelectCourseTimeSetBean.SelectCourseItemBean course : courses) {
            container.addView(createTimeView(item, course), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private TextView createTimeView(final SelectCourseTimeSetBean day, final SelectCourseTimeSetBean.SelectCourseItemBean course) {
        final TextView timeView = new TextView(mContext);
        float density = mContext.getResources().getDisplayMetrics().density;
        int padding = (int) (10 * density);
        timeView.setPadding(padding, padding, padding, padding);
        timeView.setGravity(Gravity.CENTER);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        timeView.setText(TextUtil.nullToEmpty(course.getStart_time()));
        showSelected(timeView, isSelected(course));
        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectCourseTimeSetBean.SelectCourseItemBean chosen = findSelected(course);
                if (chosen != null) {
                    selectedItems.remove(chosen);
                } else {
                    selectedItems.add(course);
                    selectedSubjectId = day.getSubject_id();
                }
                showSelected(timeView, chosen == null);
            }
        });
        return timeView;
    }

    private void showSelected(TextView view, boolean selected) {
        view.setBackgroundColor(selected ? Color.parseColor("#FF651A") : Color.parseColor("#F5F5F5"));
        view.setTextColor(selected ? Color.WHITE : Color.parseColor("#666666"));
    }

    private boolean isSelected(SelectCourseTimeSetBean.SelectCourseItemBean course) {
        return findSelected(course) != null;
    }

    private SelectCourseTimeSetBean.SelectCourseItemBean findSelected(SelectCourseTimeSetBean.SelectCourseItemBean course) {
        String id = TextUtil.nullToEmpty(course.getSchedule_id());
        for (SelectCourseTimeSetBean.SelectCourseItemBean item : selectedItems) {
            if (id.equals(TextUtil.nullToEmpty(item.getSchedule_id()))) {
                return item;
            }
        }
        return null;
    }

    public List<SelectCourseTimeSetBean.SelectCourseItemBean> getSelectedItems() {
        return selectedItems;
    }

    /**
     * The subject of the day the last time was picked from; before any pick, that of the first day,
     * or null without days.
     */
    public String getSubjectId() {
        if (selectedSubjectId != null) {
            return selectedSubjectId;
        }
        List<SelectCourseTimeSetBean> days = getData();
        if (days != null && days.size() > 0) {
            return days.get(0).getSubject_id();
        }
        return null;
    }
}
