/*
 * Base presenter that forwards every call to a wrapped presenter, keeping the fragment, its
 * context and activity in public fields for subclasses.
 */
package presenter;

import android.content.Context;

import com.core.activity.BaseActivity;
import com.meldetec.app.bean.VipHomePageBean;
import com.meldetec.app.ui.main.fragment.vip.VipHomeFragment;

/**
 * 抽象委托方法
 */
public abstract class VipHomePresenterBase implements VipHomePresenter {

    private VipHomePresenter delegate;
    public VipHomeFragment fragment;
    public BaseActivity activity;
    public Context context;

    public VipHomePresenterBase(VipHomePresenter presenter) {
        this.delegate = presenter;
    }



    @Override
    public void attachFragment(VipHomeFragment fragment) {
        // The wrapped presenter is attached first; the fields stay null until this runs, and the
        // host activity must be a BaseActivity or the cast throws.
        delegate.attachFragment(fragment);
        this.fragment = fragment;
        context = fragment.getContext();
        this.activity = (BaseActivity) fragment.getActivity();
    }

    @Override
    public void bindHomePage(VipHomePageBean homePageBeans) {
        delegate.bindHomePage(homePageBeans);
    }

    @Override
    public void onAssistantClick(String type, VipHomePageBean.AssistantBean source) {
        delegate.onAssistantClick(type,source);
    }
}
