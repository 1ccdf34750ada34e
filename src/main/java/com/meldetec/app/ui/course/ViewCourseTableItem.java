/*
 * Draws one lesson block of the coach timetable: a text line, plus a check icon and an orange
 * cover that show when the block is selected. bind picks the background and text color from the
 * status, the subject and the red-pack flag, then writes the subject name with a status line. The
 * view holds no click logic; the timetable adapter sets the listener and passes the selection
 * state into each bind.
 */
package com.meldetec.app.ui.course;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.CoachCourseTableBean;

public class ViewCourseTableItem extends LinearLayout {
    private TextView timeText;
    private ImageView selectIcon;
    private View orangeCover;
    private CoachCourseTableBean.DayItemBean.LessonItemBean lesson;
    private final int defaultColor = R.color.white;
    private final int dividerColor = R.color.color_dbdbdb;

    public ViewCourseTableItem(Context context) {
        super(context);
        initViews(context);
    }

    public ViewCourseTableItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_course_lesson_item, this, true);

        timeText = findViewById(R.id.time);
        selectIcon = findViewById(R.id.img);
        orangeCover = findViewById(R.id.view_orange_cover);
    }

    /**
     * 绑定课程项的数据
     *
     * @param item       课程项
     * @param isSelected 是否被选中
     */
    public void bind(CoachCourseTableBean.DayItemBean.LessonItemBean item, boolean isSelected) {
        this.lesson = item;

        // 设置选中状态
        if (isSelected) {
            orangeCover.setVisibility(View.VISIBLE);
            selectIcon.setVisibility(View.VISIBLE);
        } else {
            orangeCover.setVisibility(View.GONE);
            selectIcon.setVisibility(View.GONE);
        }

        // Clears any drawable left by an earlier bind before the branches below set either a plain
        // color or a red-pack drawable.
        setBackgroundDrawable(null);
        // 设置不同状态的颜色
        if (item.getStatus() == 3 && item.getSubject_id() != 10) {
            // Reached for status 3 outside subject 10, the same condition the adapter accepts for
            // a selection, so white blocks are the ones that can be picked.
            if (item.getIs_red_pack() == 0) {
                // 可约
                setBackgroundColor(getResources().getColor(R.color.white));
                timeText.setTextColor(getResources().getColor(R.color.text_666666));
            } else { //红包课程
                // Red-pack drawables exist for block sizes 1, 2 and 3, compared exactly as
                // doubles; any other size, for example 1.5 or 4.0, gets the four-unit drawable.
                if (item.getSize() == 1.0) {
                    setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_table_red_one));
                } else if (item.getSize() == 2.0) {
                    setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_table_red_two));
                } else if (item.getSize() == 3.0) {
                    setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_table_red_three));
                } else {
                    setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_table_red_four));
                }
                timeText.setTextColor(Color.parseColor("#FFE230"));
            }
        } else if (item.getStatus() == 1 && item.getSubject_id() != 10) {
            // 已预约
            if (item.getIs_red_pack() == 0) {
                // Booked lessons without a red pack share the gray look of unavailable ones; only
                // red-pack ones keep their drawable.
                setBackgroundColor(getResources().getColor(R.color.backgrund_color));
                timeText.setTextColor(Color.parseColor("#d7d7d7"));
            } else {
                if (item.getSize() == 1.0) {
                    setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_table_red_one));
                } else if (item.getSize() == 2.0) {
                    setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_table_red_two));
                } else if (item.getSize() == 3.0) {
                    setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_table_red_three));
                } else {
                    setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_table_red_four));
                }
                timeText.setTextColor(Color.parseColor("#FFE230"));
            }
        } else {
            // 其他状态不可预约
            setBackgroundColor(getResources().getColor(R.color.backgrund_color));
            timeText.setTextColor(Color.parseColor("#d7d7d7"));
        }
        // 设置科目和状态文本
        if (item.getSubject_id() != 10) {
            String statusText;
            if (item.getStatus() == 1) {
                statusText = "已约";
            } else if (item.getStatus() == 3) {
                // Shows the remaining seats; for example, max_population 8 and population 5 give
                // "余3".
                statusText = "余" + (item.getMax_population() - item.getPopulation());
            } else if (item.getStatus() == 5) {
                statusText = "约满";
            } else {
                statusText = "不可约";
            }
            // The status goes on a second line under the subject name.
            timeText.setText(item.getSubject_name() + "\n" + statusText);
        } else {
            // Subject 10 shows only its name with no status line, matching the gray background it
            // always gets above.
            timeText.setText(item.getSubject_name());
        }
    }
}
