/*
 * Declares a confirmation screen that gives LoadNetFragment only its layout and name. Its
 * lifecycle, network and click hooks either just call the superclass or are empty, so it makes no
 * requests and ignores every response.
 */
package com.meldetec.app.ui.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.meldetec.app.R;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;

import okhttp3.Call;

/**
 * 团购报名确认信息界面
 */

public class ConfirmGroupApplyFragment extends LoadNetFragment {


    /**
     * Returned by getFragmentName as this fragment's identifier.
     */
    private static final String TAG = "ConfirmGroupApplyFragment";


    public static ConfirmGroupApplyFragment newInstance() {
        return new ConfirmGroupApplyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_confirmm_group_apply;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * Empty, so the inflated layout is shown as is, with no listeners or data bound.
     */
    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {


    }


    @Override
    public void loadData() {

    }

    /**
     * Empty, so any response delivered here has no effect.
     */
    @Override
    protected void onResponse(String tag, Object response) {

    }

    @Override
    protected void onFailure(String tag, Call call, Exception exception) {

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
