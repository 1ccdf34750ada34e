/*
 * Base for binders that decorate another binder: bindCard passes every call straight to the
 * wrapped binder, and subclasses call it through super before adding their own binding.
 */
package cardbinder;

import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.bean.VipHomePageWrapper;
import com.meldetec.app.ui.main.fragment.vip.VipHomeCardListAdapter;

/**
 * 卡片委托基类
 */
public abstract class CardBinderDelegate implements CardBinder{
    private CardBinder binder;

    public CardBinderDelegate(CardBinder binder) {
        this.binder = binder;
    }

    @Override
    public void bindCard(VipHomeCardListAdapter adapter, BaseViewHolder viewBind, VipHomePageWrapper cardWrapper) {
        binder.bindCard(adapter,viewBind,cardWrapper);
    }
}
