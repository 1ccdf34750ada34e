/*
 * Presenter contract for the VIP home page: receives the page data, is attached to its fragment,
 * and handles assistant card clicks.
 */
package presenter;

import com.meldetec.app.bean.VipHomePageBean;
import com.meldetec.app.ui.main.fragment.vip.VipHomeCardListAdapter;
import com.meldetec.app.ui.main.fragment.vip.VipHomeFragment;

/**
 * VIP首页回调接口
 */
public interface VipHomePresenter extends  VipHomeCardListAdapter.AssistantClickListener{
    void bindHomePage(VipHomePageBean homePageBeans);

    void attachFragment(VipHomeFragment fragment);
}
