package com.meldetec.app.ui.fragment.exercise;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ScrollView;

import com.meldetec.app.R;
import com.meldetec.app.bean.BaseInfo;
import com.meldetec.app.bean.SpecialPracticeInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.ui.widget.FixListView;
import com.meldetec.app.utils.DebugLog;

import dialog.LoadingDialog;
import navigation.Logger;
import timetable.SpecialPracticeFourAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Chapter list for special practice with sub type fixed at "2". It is loaded from the server each
 * time data is bound.
 */
public class SpecialPracticeFourFragment extends LoadNetFragment {

    private static final String TAG = SpecialPracticeFourFragment.class.getSimpleName();
    private PtrClassicFrameLayout refreshLayout;
    private ScrollView scrollView;
    private FixListView listView;
    private SpecialPracticeFourAdapter adapter;
    private LoadingDialog loadingDialog;
    private List<SpecialPracticeInfo.DataBean> chapters;

    public static SpecialPracticeFourFragment newInstance() {
        return new SpecialPracticeFourFragment();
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
        return R.layout.fragment_special_practice;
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
    public void initView(View view, Bundle savedInstanceState) {
        setTitle("专项练习", 1);
        // Created on each view setup and shown for the chapter request. Both onResponse and
        // onFailure dismiss it.
        loadingDialog = new LoadingDialog(getActivity()).create();
        listView = findView(R.id.lv_special_practice);
        if (adapter == null) {
            adapter = new SpecialPracticeFourAdapter(getContext());
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(new ChapterItemClickListener(this));
    }

    @Override
    public void bindData() {
        loadingDialog.show();
        // The tag "specialpracticefourTag" must match the check in onResponse, or the result is
        // ignored.
        postRequestWithClass("specialpracticefourTag", ApiConfig.SUBJECT_URL, buildParams(), SpecialPracticeInfo.class);
    }

    protected Map buildParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "getchapter");
        params.put("action", "subject");
        // Always sends "2", unlike SpecialPracticeFragment, which sends the sub type from its
        // arguments.
        params.put("sub_type", "2");
        return params;
    }

    @Override
    protected void onResponse(String tag, Object result) {
        loadingDialog.dismiss();
        // Null results and other tags are dropped after the dialog is closed.
        if (result != null && tag.equals("specialpracticefourTag")) {
            handleResult(result);
        }
    }

    private void handleResult(Object result) {
        if (result instanceof SpecialPracticeInfo) {
            final SpecialPracticeInfo info = (SpecialPracticeInfo) result;
            Logger.d("msg==> %s", info.getMsg());
            String success = info.getSuccess();
            info.getCode();
            DebugLog.d((Object) ("success====" + success));
            // Success is the string "true". An empty or missing chapter list leaves the adapter's
            // current data unchanged.
            if (success.equals("true")) {
                chapters = info.getData();
                if (chapters != null && chapters.size() > 0) {
                    adapter.setData(chapters);
                }
            }
        } else if (result instanceof BaseInfo) {
            BaseInfo info = (BaseInfo) result;
            String msg = info.getMsg();
        }
    }

    @Override
    protected void onFailure(String tag, Call call, Exception e) {
        loadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {

    }
}
