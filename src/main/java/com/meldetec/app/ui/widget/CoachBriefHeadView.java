/*
 * Inflates its own layout into itself and keeps the five child views. setCoachInfo then fills them
 * from a coach bean and a lesson time string, loading the photo with Glide.
 */
package com.meldetec.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.TextUtil;

import com.bumptech.glide.Glide;
import com.meldetec.app.R;
import com.meldetec.app.bean.CoachDataBean;

/**
 * 教练简要信息（评价页头部）：photo, name, years of teaching and pass rate of the coach, and the time of
 * the lesson being evaluated.
 */
public class CoachBriefHeadView extends LinearLayout {

    private ImageView headImage;
    private TextView nameText;
    private TextView seniorityText;
    private TextView passText;
    private TextView courseTimeText;

    public CoachBriefHeadView(Context context) {
        this(context, null);
    }

    public CoachBriefHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true the inflated views become children of this LinearLayout, which is
        // why the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_coach_brief_head, this, true);
        headImage = (ImageView) findViewById(R.id.iv_coach_head);
        nameText = (TextView) findViewById(R.id.tv_coach_name);
        seniorityText = (TextView) findViewById(R.id.tv_coach_seniority);
        passText = (TextView) findViewById(R.id.tv_coach_pass);
        courseTimeText = (TextView) findViewById(R.id.tv_course_time);
    }

    public void setCoachInfo(CoachDataBean coach, String courseTime) {
        // The lesson time is set before the null check, so it shows even without a coach; with a
        // null coach the other views keep whatever they showed before.
        courseTimeText.setText(TextUtil.nullToEmpty(courseTime));
        if (coach == null) {
            return;
        }
        // The default user icon shows while the photo loads and stays if the load fails.
        Glide.with(getContext()).load(coach.getHead_img()).placeholder(R.mipmap.default_usericon)
                .error(R.mipmap.default_usericon).into(headImage);
        nameText.setText(TextUtil.nullToEmpty(coach.getName()));
        // The unit text is added here around the bean's value, so seniority and pass rate are
        // labelled whatever the bean holds.
        seniorityText.setText(TextUtil.nullToEmpty(coach.getSeniority()) + "年教龄");
        passText.setText("通过率" + TextUtil.nullToEmpty(coach.getPass()));
    }
}
