/*
 * Confirmation page shown after a withdrawal. It sets the layout and title only. loadData,
 * onResponse and onFailure are all empty, so although it extends LoadNetFragment it posts no
 * request and handles no reply.
 */
package com.meldetec.app.ui.fragment.personcenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.meldetec.app.R;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;

import okhttp3.Call;

/**
 * 申请提现成功页面
 */
public class ApplyMoneySuccessFragment extends LoadNetFragment  {
    private static final String TAG = "ApplyMoneySuccessFragment";


    public static ApplyMoneySuccessFragment newInstance() {
        return new ApplyMoneySuccessFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apply_money_success;
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated( savedInstanceState);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void initViews(View parentView, Bundle savedInstanceState) {
        // The title is the only view set up here; everything else comes from the
        // fragment_apply_money_success layout.
        initTitle("提现成功", 1);
    }

    @Override
    public void loadData() {

    }

    /**
     * Left empty because nothing on this page posts a request, so no tagged reply can arrive.
     */
    @Override
    protected void onResponse(String tag, Object response) {

    }

    @Override
    protected void onFailure(String tag, Call call, Exception e) {

    }



}
