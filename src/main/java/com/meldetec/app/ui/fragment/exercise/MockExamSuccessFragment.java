/*
 * Static mock exam screen that only inflates its layout and sets the title. Every other override
 * either calls super or is empty, so it reads no arguments, loads no data, sends no request and
 * handles no clicks.
 */
package com.meldetec.app.ui.fragment.exercise;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.meldetec.app.R;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;

import okhttp3.Call;

public class MockExamSuccessFragment extends LoadNetFragment {

    private static final String TAG = MockExamSuccessFragment.class.getSimpleName();
    public static MockExamSuccessFragment newInstance() {
        return new MockExamSuccessFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mockexam_success;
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
    public void initViews(View view, Bundle savedInstanceState) {
        initTitle("全真模拟考试",1);
    }

    /**
     * Empty, so showing this screen reads no preferences and issues no request.
     */
    @Override
    public void loadData() {

    }

    @Override
    protected void onResponse(String tag, Object result) {

    }

    @Override
    protected void onFailure(String tag, Call call, Exception e) {

    }

    @Override
    public void onClick(View v) {

    }
}
