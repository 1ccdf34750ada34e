/*
 * Extends VipHomePresenterBase with a second presenter. The constructor argument goes to the base,
 * while the field holds a new VipHomeAssistantPresenter. That presenter gets each attach and bind
 * after the base, and attachFragment also stores it as fragment.reservationPresenter for
 * VipHomeActionHandler. Clicks go to the base first, and only VIP_CARD_BOTTOM_BTN_MORE also
 * reaches the assistant presenter, which opens the choice dialog.
 */
package app.vip.presenter;

import com.meldetec.app.bean.VipHomePageBean;
import com.meldetec.app.ui.main.fragment.vip.VipHomeFragment;
import presenter.VipHomePresenter;
import presenter.VipHomePresenterBase;

public class VipHomeDelegatePresenter extends VipHomePresenterBase {

    private VipHomePresenter presenter;

    public VipHomeDelegatePresenter(VipHomePresenter presenter) {
        super(presenter);
        this.presenter = new VipHomeAssistantPresenter();
    }

    @Override
    public void attachFragment(VipHomeFragment fragment) {
        super.attachFragment(fragment);

        presenter.attachFragment(fragment);

        fragment.reservationPresenter = ((VipHomeAssistantPresenter) presenter);
    }

    /**
     * 切换状态
     *
     * @param key
     */
    @Override
    public void onAssistantClick(String key, VipHomePageBean.AssistantBean assistantBean) {
        super.onAssistantClick(key, assistantBean);
        if ("VIP_CARD_BOTTOM_BTN_MORE".equals(key)) {//更多按钮
            presenter.onAssistantClick(key, assistantBean);
            return;
        }

    }

    @Override
    public void bindHomePage(VipHomePageBean bean) {
        super.bindHomePage(bean);
        presenter.bindHomePage(bean);
    }
}
