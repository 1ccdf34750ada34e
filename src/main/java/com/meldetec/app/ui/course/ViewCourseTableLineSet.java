/*
 * Draws the timetable's horizontal grid as 1px lines in a FrameLayout, each placed by a top margin
 * at fixed 35dp steps.
 */
package com.meldetec.app.ui.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meldetec.app.R;

import app.util.DensityUtil;

/**
 * 课程表线
 */
public class ViewCourseTableLineSet extends FrameLayout {
    public ViewCourseTableLineSet(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawLines(context);
    }

    /**
     * 绘制线条
     */
    private void drawLines(Context context) {
        // 每格35dp，每隔两格绘制一条线
        int position = 0;
        int height = DensityUtil.dpToPx(context, 35f);
        // Thirty steps of 35dp with a line only on even steps give 15 lines at 0, 70, 140 dp and
        // so on, the same 70dp unit the timetable adapter uses to place lesson blocks.
        for (int i = 0; i < 30; i++) {
            View line = new View(context);
            line.setBackgroundColor(getResources().getColor(R.color.line_color));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1
            );
            params.topMargin = position;
            if (i % 2 == 0) {
                addView(line, params);
            }
            position += height;
        }
    }
}
