/*
 * Contract for binding an assistant card's top button row from an assistant bean, with the owning
 * adapter supplied beforehand.
 */
package cardbinder;

import android.widget.LinearLayout;

import com.meldetec.app.bean.VipHomePageBean;
import com.meldetec.app.ui.main.fragment.vip.VipHomeCardListAdapter;

/**
 * 助教通用卡片的绑定
 */
public interface AssistantCardBinder {

    void setAdapter(VipHomeCardListAdapter adapter);
    /**
     * 顶部按钮
     */
    void bindTopButtons(LinearLayout topbuttonsLayout, VipHomePageBean.AssistantBean item);
}
