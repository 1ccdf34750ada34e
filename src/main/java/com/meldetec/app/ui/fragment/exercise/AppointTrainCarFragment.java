/*
 * Loads a coach's bookable training timetable from the API and shows it in a horizontally
 * scrolling list. onCreate reads the coach id from the fragment arguments, and initViews builds
 * the loading dialog and the list's layout. loadData shows the dialog and posts a timetable
 * request tagged "timetableTag", whose parsed CourseSheetInfo or BaseBean comes back through
 * onResponse. The dialog is dismissed on both the response and the failure path.
 */
package com.meldetec.app.ui.fragment.exercise;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meldetec.app.R;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.bean.CourseSheetInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;

import dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import app.common.Logger;

import okhttp3.Call;

/**
 * 约训 - 可约训列表
 */

public class AppointTrainCarFragment extends LoadNetFragment implements View.OnClickListener{
    private static final String TAG = "AppointTrainCarFragment";

    private String coachId;
    private RecyclerView timetableRecycler;
    private LoadingDialog loadingDialog;

    public static AppointTrainCarFragment newInstance() {
        return new AppointTrainCarFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            // coachId stays null when the fragment was created without arguments, and buildParams
            // then puts null under "coach_id".
            coachId = bundle.getString("coach_id");
            Logger.logDebug("coach_id="+coachId);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_appoint_traincar;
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
        initTitle("选择时间", 1);
        // loadData shows this dialog, so initViews must run before loadData.
        loadingDialog = new LoadingDialog(getActivity()).builder();
        //左右滚动视图
        timetableRecycler = (RecyclerView) findView(R.id.rv_appoint_traincar);
        //设置水平滚动
        final LinearLayoutManager lm = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        timetableRecycler.setLayoutManager(lm);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadData() {
        loadingDialog.show();
        // The reply is parsed as CourseSheetInfo, and the tag is what onResponse matches against
        // to tell this request apart.
        postRequestWithClass("timetableTag", ApiConfig.getApiUrl(), buildParams(), CourseSheetInfo.class);
    }

    private Map buildParams(){
        Map param = new HashMap();
        param.put("method", "timetable");
        param.put("action", "preorder");
        param.put("coach_id", coachId);

        return param;
    }

    @Override
    protected void onResponse(String tag, Object model) {
        // Dismissed before the tag check, so the dialog closes for any response, including a null
        // model.
        loadingDialog.dismiss();
        if (model != null && tag.equals("timetableTag")) {
            handleResult(model);
        }
    }

    private void handleResult(Object model){
        if (model instanceof CourseSheetInfo) {
            CourseSheetInfo sheetInfo = (CourseSheetInfo)model;

            // Success is a string compared with "true", so any other text, such as "1", counts as
            // failure.
            if(sheetInfo.getSuccess().equals("true")) {

            }
        }
        else if (model instanceof BaseBean) {
            BaseBean baseInfo = (BaseBean)model;
            // A plain BaseBean reply only has its message logged and is not shown to the user.
            Logger.logDebug(baseInfo.getMsg());
        }
    }

    @Override
    protected void onFailure(String tag, Call call, Exception e) {
        loadingDialog.dismiss();
        // Every failure is reported as a network problem, whatever exception was raised.
        Alert.toast("加载失败，请检查网络");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
