/*
 * Fills a course card with the reservation time, the coach name with an optional number, the coach
 * avatar, a title with the course date highlighted, description rows built by the adapter, and a
 * row of equal-width bottom buttons. Nothing is bound when the wrapper holds no course, so the
 * views keep what they showed before. Button taps are tracked and passed, with the button type and
 * the course, to the adapter's course click listener.
 */
package cardbinder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.image.ImageLoadUtil;
import app.common.KeywordHighlighter;
import app.util.DensityUtil;
import app.util.TextUtil;

import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.VipHomePageBean;
import com.meldetec.app.bean.VipHomePageWrapper;
import com.meldetec.app.ui.main.fragment.vip.VipHomeCardListAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 课程信息卡片绑定实现
 */
public class CourseInfoCardBinder implements CardBinder {
    public CourseInfoCardBinder() {
    }

    @Override
    public void bindCard(final VipHomeCardListAdapter adapter, BaseViewHolder viewBind, VipHomePageWrapper cardWrapper) {
        // Strings and image loading use the application context rather than the holder's view
        // context.
        Context mContext = QXCApplication.getInstance().getApplicationContext();
        final VipHomePageBean.CourseBean course = cardWrapper.getCourse();
        if (course != null) {
            LinearLayout desLayout = (LinearLayout) viewBind.getView(R.id.ll_des_info);
            LinearLayout btnLayout = (LinearLayout) viewBind.getView(R.id.ll_bottom_btn);
            TextView titletv = (TextView) viewBind.getView(R.id.tv_content_title);
            String keyword = course.getCar_number();
            String coachName = TextUtil.nullToEmpty(course.getCoach_name());
            // The car number is appended after two spaces only when present; name N and number 12
            // give "N  12".
            if (!TextUtils.isEmpty(keyword)){
               coachName += "  " +keyword;
            }
            viewBind.setText(R.id.tv_time, mContext.getString(R.string.vip_course_for_me) + "  " + TextUtil.nullToEmpty(course.getReserve_date()));
            viewBind.setText(R.id.tv_coach_name,coachName);
            //设置教练头像
            ImageLoadUtil.loadRoundedImage(mContext,TextUtil.nullToEmpty(course.getCoach_headimg()),
                    R.mipmap.coach_icon, (ImageView) viewBind.getView(R.id.iv_coach_head));

            //设置标题并高亮显示课程日期
            KeywordHighlighter.highlightKeyword(mContext,titletv,TextUtil.nullToEmpty(course.getSubject_des()) + "｜" + TextUtil.nullToEmpty(course.getCourse_date()),course.getCourse_date());
            adapter.addDescriptions(desLayout, course);

            bindBottomButtons(adapter,btnLayout, course.getBtmbtn(), course);
        }
    }

    /*底部按钮*/
    private void bindBottomButtons(final VipHomeCardListAdapter adapter,LinearLayout btnLayout, List<VipHomePageBean.BtmbtnBean> btnList, final VipHomePageBean.CourseBean course) {
        Context context = btnLayout.getContext();
        // A null or empty list hides the whole row and leaves its old children in place.
        if (btnList == null || btnList.size() <= 0) {
            btnLayout.setVisibility(View.GONE);
            return;
        }
        btnLayout.setVisibility(View.VISIBLE);
        btnLayout.removeAllViews();
        for (int i = 0; i < btnList.size(); i++) {
            final VipHomePageBean.BtmbtnBean button = btnList.get(i);
            TextView btnView = new TextView(context);
            // Zero width with weight 1 makes the buttons share the row equally, each taking a
            // third when there are three.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 1.0f;
            btnView.setLayoutParams(lp);
            btnView.setTextColor(ContextCompat.getColor(context, R.color.text_858C93));
            btnView.setTextSize(12.0f);
            btnView.setGravity(Gravity.CENTER);
            btnView.setPadding(
                    DensityUtil.dpToPx(context, 10),
                    DensityUtil.dpToPx(context, 10),
                    DensityUtil.dpToPx(context, 10),
                    DensityUtil.dpToPx(context, 10));
            btnView.setText(TextUtil.nullToEmpty(button.getTitle()));
            btnView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // The listener is read at tap time, so one set after binding still receives
                    // clicks.
                    if (adapter.courseClickListener != null) {
                        adapter.courseClickListener.onCourseClick(button.getType(), course);
                    }
                }
            });
            btnLayout.addView(btnView);
            // A divider from the adapter goes between neighbours but not after the last, so three
            // buttons yield button, divider, button, divider, button.
            if (i != btnList.size() - 1) {
                btnLayout.addView(adapter.createDivider());
            }
        }
    }


}
