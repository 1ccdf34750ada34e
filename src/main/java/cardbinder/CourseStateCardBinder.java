/*
 * Decorates another card binder with a class-status indicator: the wrapped binder binds the card
 * first, then this one sets the status icon and label from the course's class_begin flag and wires
 * the status view's click. The indicator is hidden when the course has no bottom buttons, and
 * nothing extra is done when the wrapper holds no course.
 */
package cardbinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;
import com.meldetec.app.bean.VipHomePageBean;
import com.meldetec.app.bean.VipHomePageWrapper;
import com.meldetec.app.ui.main.fragment.vip.VipHomeCardListAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 课程状态卡片绑定实现
 */
public class CourseStateCardBinder extends CardBinderDelegate {

    public CourseStateCardBinder(CardBinder binder) {
        super(binder);
    }

    @Override
    public void bindCard(final VipHomeCardListAdapter adapter, BaseViewHolder viewBind, VipHomePageWrapper cardWrapper) {
        // Runs the wrapped binder first so its binding is in place before the status view is
        // adjusted.
        super.bindCard(adapter, viewBind, cardWrapper);
        final VipHomePageBean.CourseBean course = cardWrapper.getCourse();
        if (course != null) {
            LinearLayout btnLayout = (LinearLayout) viewBind.getView(R.id.vip_item_card_curriculum_state);

            bindCourseState(adapter,viewBind,btnLayout, course.getBtmbtn(), course);
        }
    }

    /**
     * 底部按钮
     */
    private void bindCourseState(final VipHomeCardListAdapter adapter,BaseViewHolder viewBind,LinearLayout btnLayout, List<VipHomePageBean.BtmbtnBean> btnList, final VipHomePageBean.CourseBean course) {
        if (btnList == null || btnList.size() <= 0) {
            btnLayout.setVisibility(View.GONE);
            return;
        }
        btnLayout.setVisibility(View.VISIBLE);
        LinearLayout vip_item_card_curriculum_state = viewBind.getView(R.id.vip_item_card_curriculum_state);
        ImageView curriculum_state_icon = viewBind.getView(R.id.curriculum_state_icon);;
        TextView curriculum_state = viewBind.getView(R.id.curriculum_state);
        for (int i = 0; i < btnList.size(); i++) {
            final VipHomePageBean.BtmbtnBean button = btnList.get(i);
            final String classBegin = course.getClass_begin();
            // The status depends only on class_begin: "1" shows the in-class icon and text, "0"
            // the begin-class ones, and any other value leaves what the views already held.
            if ("1".equals(classBegin)) {
                curriculum_state_icon.setImageResource(R.mipmap.vip_in_class_icon);
                curriculum_state.setText(R.string.vip_in_class);
            }else if ("0".equals(classBegin)){
                curriculum_state_icon.setImageResource(R.mipmap.icon_sub_video);
                curriculum_state.setText(R.string.vip_begin_class);
            }
            vip_item_card_curriculum_state.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // Only a "0" flag, captured when bound, reports a click, always with type "2";
                    // with "1" the tap is tracked but goes no further.
                    if (adapter.courseClickListener != null&&"0".equals(classBegin)) {
                        adapter.courseClickListener.onCourseClick("2", course);
                    }
                }
            });
        }
    }

}
