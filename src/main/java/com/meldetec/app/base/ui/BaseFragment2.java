package com.meldetec.app.base.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.core.activity.BaseActivity;
import com.core.fragment.FrameBaseFragment;
import com.core.http.ReqResult;
import com.core.wigets.Alert;

/**
 * Base of the app's fragments. A fragment sets its layout in onInit with setContentLayout and then calls
 * super.onInit(); after that findViewById looks inside that layout. Loading and messages go
 * through the hosting BaseActivity.
 */
public class BaseFragment2 extends FrameBaseFragment implements View.OnClickListener {

    private FrameLayout rootLayout;

    /**
     * Set once the view is made, so a fragment may load its data when it is shown.
     */
    public boolean isLoading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootLayout = new FrameLayout(inflater.getContext());
        onInit();
        isLoading = true;
        return rootLayout;
    }

    /**
     * Called once while the view is made. Subclasses set their layout first, then call super.
     */
    protected void onInit() {
    }

    /**
     * Clicks on views this fragment listens to; nothing by default.
     */
    @Override
    public void onClick(View v) {
    }

    public void setContentLayout(int layoutResId) {
        rootLayout.removeAllViews();
        LayoutInflater.from(rootLayout.getContext()).inflate(layoutResId, rootLayout, true);
    }

    public View getRootView() {
        return rootLayout;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return rootLayout == null ? null : (T) rootLayout.findViewById(id);
    }

    private BaseActivity getBaseActivity() {
        Activity activity = getActivity();
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    public void showLoading(boolean cancelable) {
        if (getBaseActivity() != null) {
            getBaseActivity().showLoading(cancelable);
        }
    }

    public void dismissLoading() {
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }
    }

    public void showToast(String msg) {
        Alert.toast(msg);
    }

    public void showMessage(String msg) {
        if (getBaseActivity() != null) {
            getBaseActivity().showMessage(msg);
        }
    }

    /**
     * True when success is "true". An expired login (codes 40001, 301, 3) goes to the host's
     * onTokenInvalid; other failures show their message.
     */
    public boolean checkResult(ReqResult result) {
        if (result.getCode() == 40001 || result.getCode() == 301 || result.getCode() == 3) {
            if (getBaseActivity() != null) {
                getBaseActivity().onTokenInvalid();
            }
            return false;
        }
        if ("true".equals(result.getSuccess())) {
            return true;
        }
        if (!TextUtils.isEmpty(result.getMsg())) {
            showMessage(result.getMsg());
        }
        return false;
    }
}
