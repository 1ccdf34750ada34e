/*
 * Contract for pushing a fetched home page bean into the VIP home fragment; VipHomeBinderImpl
 * implements it.
 */
package app.vip.binding;

import com.meldetec.app.bean.VipHomePageBean;
import com.meldetec.app.ui.main.fragment.vip.VipHomeFragment;

public interface VipHomePageBinder {


    /**
     * 更新返回来的主页信息
     */
    void bindHomePage(VipHomeFragment vipHomeFragment, VipHomePageBean homeBean);
}
