/*
 * Single contract every card binder implements: fill a view holder's card from a wrapped home page
 * item, using the adapter.
 */
package cardbinder;

import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.bean.VipHomePageWrapper;
import com.meldetec.app.ui.main.fragment.vip.VipHomeCardListAdapter;

/**
 * 所有卡片绑定基类
 */
public interface CardBinder {
    void bindCard(VipHomeCardListAdapter adapter, BaseViewHolder viewBind,VipHomePageWrapper cardWrapper);
}
