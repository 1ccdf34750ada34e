/*
 * Shows a page with only a title after payment. loadData and both network callbacks are empty. The
 * page most recently set up through initViews is exposed through the static getInstance.
 */
package com.meldetec.app.ui.fragment.personcenter;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.meldetec.app.R;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;

import okhttp3.Call;

/**
 * 支付成功后的页面
 */
public class PayMoneySuccessFragment extends LoadNetFragment {
    private static final String TAG = "PayMoneySuccessFragment";
    /**
     * Null until a fragment has run initView, and again once that fragment is destroyed. Each initView overwrites it with that fragment.
     */
    private static PayMoneySuccessFragment instance;
    private BroadcastReceiver receiver;

    public static PayMoneySuccessFragment getInstance() {
        // Callers must handle null, returned before any initViews and after that page is
        // destroyed.
        return instance;
    }

    public static PayMoneySuccessFragment newInstance() {
        PayMoneySuccessFragment fragment = new PayMoneySuccessFragment();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Comparing with this first means that when an older page is destroyed after a newer one
        // has run initViews, the newer one stays reachable.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pay_money_success;
    }

    @Override
    public boolean shouldLoadData() {
        return super.shouldLoadData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        initTitle("支付成功", 1);
        // Set here rather than in onCreate, so getInstance stays null until the views exist.
        instance = this;
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onResponse(String tag, Object response) {

    }

    @Override
    protected void onFailure(String tag, Call call, Exception e) {

    }
}
