/*
 * Wraps another VipHomeBinder and forwards attach, release and course clicks to it. On attach it
 * also keeps the fragment, its Context and its host activity in public fields for callers.
 */
package app.vip.binder;

import android.content.Context;

import com.core.activity.BaseActivity;
import com.meldetec.app.bean.VipHomePageBean;
import com.meldetec.app.ui.main.fragment.vip.VipHomeFragment;

/**
 * 代理另一个 VipHomeBinder，并保存页面、所在 Activity 和 Context
 */

public class VipHomeBinderDelegate implements VipHomeBinder {

    public Context context;
    public VipHomeFragment fragment;
    public BaseActivity activity;
    private VipHomeBinder binder;

    public VipHomeBinderDelegate(VipHomeBinder binder) {
        this.binder = binder;
    }

    @Override
    public void attach(VipHomeFragment fragment) {
        // The wrapped binder is attached before these fields are set. The cast below requires the
        // fragment's activity to be a BaseActivity.
        this.binder.attach(fragment);
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.activity = (BaseActivity) fragment.getActivity();
    }

    @Override
    public void release() {
        binder.release();
    }

    @Override
    public void onCourseClick(String key, VipHomePageBean.CourseBean courseBean) {
        binder.onCourseClick(key, courseBean);

    }
}
