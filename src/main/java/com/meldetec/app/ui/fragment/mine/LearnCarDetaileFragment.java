/*
 * A screen shell for a learn-car detail page. It gives LoadNetFragment only its layout and name,
 * and its view setup, data load and network callbacks are empty, so it requests nothing and binds
 * nothing.
 */
package com.meldetec.app.ui.fragment.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.meldetec.app.R;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;

import okhttp3.Call;

/**
 * 学车详情界面
 */

public class LearnCarDetaileFragment extends LoadNetFragment {
    private static final String TAG = "LearnCarDetaileFragment";


    public static LearnCarDetaileFragment newInstance() {
        return new LearnCarDetaileFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public int getLayoutId() {
        // The layout is shown exactly as inflated, since no view in it is looked up or filled.
        return R.layout.fragment_learncar_detail;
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
    public void initViews(View view, Bundle savedInstanceState) {

    }

    @Override
    public void loadData() {
    }


    @Override
    protected void onResponse(String tag, Object object) {
    }


    /**
     * A failed request is ignored, with no message or retry.
     */
    @Override
    protected void onFailure(String tag, Call call, Exception e) {
    }
}
