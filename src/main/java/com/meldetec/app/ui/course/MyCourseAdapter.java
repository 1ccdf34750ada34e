/*
 * Binds each of the user's courses to a card: the coach's round avatar and name, a phone icon that
 * opens a call dialog, a title with the course date highlighted, and a row of buttons built from
 * the course's btmbtn list. Button clicks are not handled here. Each click forwards the button
 * bean and its course to the CourseButtonListener set by the host. The phone click casts mContext
 * to Activity, so that context has to be an Activity.
 */
package com.meldetec.app.ui.course;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;
import com.meldetec.app.bean.MyCourseBean;
import com.meldetec.app.bean.VipHomePageBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.callback.CourseButtonListener;
import app.common.DialogHelper;
import app.common.KeywordHighlighter;
import app.image.CircleCropTransform;
import app.util.DensityUtil;
import app.util.TextUtil;

/**
 * 我的课程适配器
 */
public class MyCourseAdapter extends BaseQuickAdapter<MyCourseBean.CourseDataBean, BaseViewHolder> {

    /**
     * May be null, in which case button clicks do nothing beyond the tracking call.
     */
    private CourseButtonListener listener;

    public void setListener(CourseButtonListener listener) {
        this.listener = listener;
    }

    public MyCourseAdapter(List<MyCourseBean.CourseDataBean> data) {
        super(R.layout.item_fragment_my_course, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCourseBean.CourseDataBean item) {
        bindCourse(helper, item);
    }


    /**
     * 绑定数据
     */
    protected void bindCourse(BaseViewHolder helper, final MyCourseBean.CourseDataBean course) {
        // A null avatar URL becomes an empty string; the default icon shows while loading and on
        // failure, and the loaded image is cropped to a circle.
        Glide.with(mContext)
                .load(TextUtil.nullToEmpty(course.getCoach_headimg()))
                .placeholder(R.drawable.default_icon)
                .error(R.drawable.default_icon)
                .bitmapTransform(new Transformation[]{new CircleCropTransform(mContext)}).
                into((ImageView) helper.getView(R.id.iv_coach_img));
        helper.setText(R.id.tv_coach_name, TextUtil.nullToEmpty(course.getCoach_name()));
        helper.setOnClickListener(R.id.iv_phone, new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                //联系教练
                if (!TextUtils.isEmpty(course.getCoach_phone())) {
                    DialogHelper.showCallDialog((Activity) mContext, "友情提示",
                            "拨打" + course.getCoach_name() + "的电话 :" + course.getCoach_phone(), course.getCoach_phone());
                }
            }
        });
        String subjectDesc = TextUtil.nullToEmpty(course.getSubject_des());
        // Despite its name, this holds the course date, which is also the keyword passed for
        // highlighting, so in "desc｜date" only the date part is styled.
        String subjectName = TextUtil.nullToEmpty(course.getCourse_date());
        String text = subjectDesc + "｜" + subjectName;
        KeywordHighlighter.highlightKeyword(mContext, (TextView) helper.getView(R.id.tv_title), text, course.getCourse_date());
        // A null or empty btmbtn list hides the button row.
        addButtons((LinearLayout) helper.getView(R.id.ll_bottom_btn), course.getBtmbtn(), course);
    }

    /**
     * 根据btmbtn中的title生成不同的按钮加入到container容器中，还要将点击事件暴露出去
     *
     * @param container 按钮容器
     * @param btmbtn    按钮集合
     * @param course    当前课程
     */
    private void addButtons(LinearLayout container, List<VipHomePageBean.BtmbtnBean> btmbtn, final MyCourseBean.CourseDataBean course) {

        // Old views are removed because recycled holders still contain the previous course's
        // buttons; a null or empty list hides the row and skips the rest.
        if (btmbtn != null && btmbtn.size() > 0) {
            container.setVisibility(View.VISIBLE);
            container.removeAllViews();
        } else {
            container.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < btmbtn.size(); i++) {
            final VipHomePageBean.BtmbtnBean button = btmbtn.get(i);
            TextView textView = new TextView(mContext);
            // Width 0 with weight 1 splits the row equally, so three buttons each get a third of
            // the space left after the dividers.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);

            params.weight = 1;
            textView.setLayoutParams(params);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.text_858C93));
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            textView.setText(TextUtil.nullToEmpty(button.getTitle()));
            // 设置点击事件
            textView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // button and course are captured final values, so each text view reports its
                    // own bean and course.
                    if (listener != null) listener.onCourseButtonClick(button, course);
                }
            });
            container.addView(textView);
            // 添加分隔线（除了最后一个）
            if (i != btmbtn.size() - 1) {
                View divider = createDivider();
                container.addView(divider);
            }
        }
    }

    /**
     * 创建分隔线
     *
     * @return 分隔线视图
     */
    private View createDivider() {
        View divider = new View(mContext);
        // A 1dp by 18dp vertical bar; its fixed width is not weighted, so it is taken out before
        // the buttons share the rest of the row.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                DensityUtil.dpToPx(mContext, 1), DensityUtil.dpToPx(mContext, 18));
        divider.setBackgroundColor(Color.parseColor("#ffdfe2e6"));
        divider.setLayoutParams(dividerParams);
        return divider;
    }
}
