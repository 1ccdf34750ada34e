/*
 * Renders a coach's week timetable as one row per day, each row a FrameLayout in which lesson
 * blocks are placed by their begin and size values, and lets the learner pick bookable lessons.
 * Selections live in one list shared by all days. A click toggles a lesson, subject to the
 * per-subject limits, and then notifyDataSetChanged rebinds every day so each block re-reads its
 * selected state from that list. Callers set the limits and the listener first, then read the ids,
 * count and total price of the selection.
 */
package com.meldetec.app.ui.course;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.core.wigets.Alert;
import com.meldetec.app.R;
import com.meldetec.app.bean.CoachCourseTableBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtil;

/**
 * 教练课程表适配器
 */
public class CoachCourseTableAdapter extends BaseQuickAdapter<CoachCourseTableBean.DayItemBean, BaseViewHolder> {
    // 选中的课程
    private List<CoachCourseTableBean.DayItemBean.LessonItemBean> selectedLessons = new ArrayList<>();
    //科目11可选数量限制
    private int subject11Limit;
    //科目12可选数量限制
    private int subject12Limit;
    //科目13可选数量限制
    private int subject13Limit;
    //科目14可选数量限制
    private int subject14Limit;
    /**
     * Called after every lesson click, including clicks that only show a toast and change nothing,
     * so the host can refresh totals each time.
     */
    private SelectionListener listener;

    /**
     * 课程项点击后的回调
     */
    public interface SelectionListener {
        void onSelectionChanged();
    }

    public CoachCourseTableAdapter(List<CoachCourseTableBean.DayItemBean> data) {
        super(R.layout.view_course_day_item, data);
    }

    /**
     * 设置课程项点击后的回调
     *
     * @param listener 回调
     */
    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CoachCourseTableBean.DayItemBean item) {
        bindDayItem(helper, item);
    }

    /**
     * 绑定数据
     */
    protected void bindDayItem(BaseViewHolder helper, CoachCourseTableBean.DayItemBean item) {
        helper.setText(R.id.tv_week, item.getWeek());
        helper.setText(R.id.tv_date, item.getDay());
        if (item.isToday()) {
            //当天显示橙色
            helper.setTextColor(R.id.tv_week, mContext.getResources().getColor(R.color.orange));
            helper.setTextColor(R.id.tv_date, mContext.getResources().getColor(R.color.orange));
        } else {
            helper.setTextColor(R.id.tv_week, mContext.getResources().getColor(R.color.text_666666));
            helper.setTextColor(R.id.tv_date, mContext.getResources().getColor(R.color.text_666666));
        }
        addLessonViews(item, (FrameLayout) helper.getView(R.id.course_container));
    }

    /**
     * 获取选中的ID列表
     */
    public List<String> getSelectedIds() {
        // Ids come out in the order the lessons were picked; an empty selection gives an empty
        // list.
        List<String> ids = new ArrayList<>();
        for (CoachCourseTableBean.DayItemBean.LessonItemBean lesson : selectedLessons) {
            ids.add(lesson.getId());
        }
        return ids;
    }

    /**
     * 获取总价格
     */
    public float getTotalPrice() {
        // Adds up course_price of every selected lesson as a float; with nothing selected the
        // result is 0.
        float total = 0;
        for (CoachCourseTableBean.DayItemBean.LessonItemBean lesson : selectedLessons) {
            total += lesson.getCourse_price();
        }
        return total;
    }

    /**
     * 获取选中数量
     */
    public int getSelectedCount() {
        return selectedLessons.size();
    }

    /**
     * 设置科目限制
     */
    public void setSubjectLimits(int subject11Limit, int subject12Limit,
                                 int subject13Limit, int subject14Limit) {
        // Limit values have meanings in selectLesson: -1 means no limit, -2 refuses the subject
        // with a toast, and 0 or any positive N caps how many lessons of that subject may be
        // selected at once.
        this.subject11Limit = subject11Limit;
        this.subject12Limit = subject12Limit;
        this.subject13Limit = subject13Limit;
        this.subject14Limit = subject14Limit;
    }

    /**
     * @param day       当天的课程内容
     * @param container FrameLayout容器
     */
    private void addLessonViews(CoachCourseTableBean.DayItemBean day, FrameLayout container) {
        //先清空容器内容
        container.removeAllViews();
        // Each lesson gets a new block view, so the container ends up with exactly one child per
        // lesson of the day.
        for (CoachCourseTableBean.DayItemBean.LessonItemBean item : day.getData()) {
            ViewCourseTableItem lessonView = new ViewCourseTableItem(mContext);
            final CoachCourseTableBean.DayItemBean.LessonItemBean lesson = item;

            // The selected state is read once here and captured by the listener; this stays
            // correct because every change is followed by a full rebind.
            final boolean selected = isSelected(lesson);
            lessonView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // Only status 3 lessons outside subject 10 can be toggled: a selected one is
                    // removed, and an unselected one must pass the subject limits in selectLesson.
                    if (lesson.getStatus() == 3 && lesson.getSubject_id() != 10) {
                        if (selected) {
                            selectedLessons.remove(item);
                        } else {
                            selectLesson(lesson);
                        }
                        // Rebinds all days, not only this one, so every block shows the new
                        // selection state.
                        notifyDataSetChanged();
                    } else if (lesson.getSubject_id() == 10) {
                        // Subject 10 is tested before any status, so its message wins whatever the
                        // lesson's status is.
                        Alert.toast("您不能选择该科目的课程，请选择白色可约课程");
                    } else if (lesson.getStatus() == 5) {
                        Alert.toast("本节课已被约满，请选择白色可约课程");
                    } else if (lesson.getStatus() == 1) {
                        Alert.toast("您已预约本节课程");
                    } else {
                        Alert.toast("您不能选择该科目的课程，请选择白色可约课程");
                    }
                    if (listener != null) listener.onSelectionChanged();
                }
            });
            lessonView.bind(lesson, selected);
            FrameLayout.LayoutParams params = createLayoutParams(lesson);
            container.addView(lessonView, params);
        }
    }

    /**
     * 是否已经被选中
     *
     * @param item 课程项
     * @return 已选中
     */
    private boolean isSelected(CoachCourseTableBean.DayItemBean.LessonItemBean item) {
        // Matches by id rather than by reference, so a different bean object with the same id
        // still counts as selected; a null item or an empty id is never selected.
        boolean selected = false;
        for (CoachCourseTableBean.DayItemBean.LessonItemBean course : selectedLessons) {
            if (item != null && !TextUtils.isEmpty(item.getId())) {
                if (item.getId().equals(course.getId())) {
                    selected = true;
                }
            }
        }
        return selected;
    }

    /**
     * 选择课程项
     *
     * @param item 课程项
     */
    private void selectLesson(CoachCourseTableBean.DayItemBean.LessonItemBean item) {
        // Subjects other than 11 to 14 keep maxLesson at 0 and are refused below with the
        // no-lessons toast.
        int subjectId = item.getSubject_id();
        int maxLesson = 0;
        switch (subjectId) {
            case 11:
                maxLesson = subject11Limit;
                break;
            case 12:
                maxLesson = subject12Limit;
                break;
            case 13:
                maxLesson = subject13Limit;
                break;
            case 14:
                maxLesson = subject14Limit;
                break;
        }
        // With -1 the lesson is added without counting; with -2 the subject is refused outright
        // and nothing is added.
        if (maxLesson == -1) {
            selectedLessons.add(item);
            return;
        } else if (maxLesson == -2) {
            Alert.toast("无法预约" + item.getSubject_name() + "课程,请联系学车总监或客服");
            return;
        }
        //遍历选中的数量
        int countLessons = 0;
        for (CoachCourseTableBean.DayItemBean.LessonItemBean bean : selectedLessons) {
            //存在空数据时直接返回
            if (bean == null) {
                return;
            }
            if (subjectId == bean.getSubject_id()) {
                countLessons++;
            }
        }
        // Same as countLessons < maxLesson. Example: with a limit of 2 and two subject-12 lessons
        // already picked, 2 <= 1 is false, so the third is refused with a toast naming the limit
        // 2.
        if (countLessons <= maxLesson - 1) {
            selectedLessons.add(item);
        } else {
            if (maxLesson == 0) {
                Alert.toast(item.getSubject_name() + "无可约课程");
            } else {
                Alert.toast(item.getSubject_name() + "还能预约" + maxLesson + "节课");
            }
        }
    }

    /**
     * 创建布局参数
     */
    private FrameLayout.LayoutParams createLayoutParams(CoachCourseTableBean.DayItemBean.LessonItemBean lesson) {
        // 计算高度和位置
        int totalHeight = DensityUtil.dpToPx(mContext, 35f) * 2;
        // begin and size are measured in units of two 35dp cells, the spacing of the lines in
        // ViewCourseTableLineSet. Example at 3x density: totalHeight is 210px, size 1.0 gives a
        // height of 208 and begin 0.5 gives a topMargin of 106. The 2px taken off and the 1px
        // margins leave a small gap between adjacent blocks.
        int height = (int) (totalHeight * lesson.getSize()) - 2;
        int topMargin = (int) (totalHeight * lesson.getBegin()) + 1;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
        );
        params.topMargin = topMargin;
        params.bottomMargin = 1;
        params.leftMargin = 1;
        params.rightMargin = 1;

        return params;
    }
}
