/*
 * Lists the practice chapters for sub type "2" from the server and opens a tapped chapter's
 * questions in the answer screen. initViews creates the loading dialog, the adapter and the click
 * listener. loadData then shows the dialog and posts a getchapter request, and onResponse and
 * onFailure both close the dialog. handleResult passes a chapter array to the adapter or toasts a
 * BaseBean's message. loadData relies on initViews having run first, since it shows the dialog
 * that initViews builds.
 */
package com.meldetec.app.ui.fragment.exercise;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ScrollView;

import com.meldetec.app.R;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.bean.SpecialPracticeInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.ui.widget.FixListView;

import app.answer.SpecialPracticeAdapter;
import app.common.Logger;
import dialog.LoadingDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.AdapterView;
import com.meldetec.app.ui.exercise.ActivityCommonAnswer;

public class SpecialPracticeFourFragment extends LoadNetFragment {

    private static final String TAG = SpecialPracticeFourFragment.class.getSimpleName();
    private PtrClassicFrameLayout refreshLayout;
    private ScrollView scrollView;
    private FixListView listView;
    private SpecialPracticeAdapter adapter;
    private LoadingDialog loadingDialog;
    private List<SpecialPracticeInfo> chapters;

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
    public void initViews(View view, Bundle savedInstanceState) {
        initTitle("专项练习", 1);
        loadingDialog = new LoadingDialog(getActivity()).builder();
        listView = findView(R.id.lv_special_practice);
        // Created once per fragment instance; handleResult later fills it through setItems.
        if (adapter == null) {
            adapter = new SpecialPracticeAdapter(getContext());
            listView.setAdapter(adapter);
        }
        // A static nested listener that holds the fragment reaches its activity and starts the
        // answer screen from it.
        listView.setOnItemClickListener(new ChapterItemClickListener(this));
    }

    @Override
    public void loadData() {
        loadingDialog.show();
        // The reply is parsed as SpecialPracticeInfo[] and tagged "specialpracticefourTag", the
        // tag onResponse checks before handling the result.
        postRequestWithClass("specialpracticefourTag", ApiConfig.getApiUrl(), buildParams(), SpecialPracticeInfo[].class);
    }

    /**
     * sub_type is the literal "2" here, while SpecialPracticeFragment takes it from its arguments.
     */
    protected Map buildParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "getchapter");
        params.put("action", "subject");
        params.put("sub_type", "2");
        return params;
    }

    @Override
    protected void onResponse(String tag, Object result) {
        // Closed before the null and tag checks, so any response, even a null result, closes it.
        loadingDialog.dismiss();
        if (result != null && tag.equals("specialpracticefourTag")) {
            handleResult(result);
        }
    }

    private void handleResult(Object result) {
        // A chapter array fills the list, a BaseBean reply has its message shown as a toast, and
        // any other result type is ignored.
        if (result instanceof SpecialPracticeInfo[]) {
            final SpecialPracticeInfo[] info = (SpecialPracticeInfo[]) result;
            Logger.logDebug("chapters==> " + info.length);
            // An empty chapter list leaves the adapter's current data unchanged.
            chapters = new ArrayList<>(Arrays.asList(info));
            if (chapters != null && chapters.size() > 0) {
                adapter.setItems(chapters);
            }
        } else if (result instanceof BaseBean) {
            BaseBean info = (BaseBean) result;
            String msg = info.getMsg();
            Alert.toast(msg);
        }
    }

    @Override
    protected void onFailure(String tag, Call call, Exception e) {
        // A failure only closes the dialog; the list keeps whatever it showed before.
        loadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * SpecialPracticeFourFragment's chapter list: a tapped chapter opens its questions in the answer screen, with type
     * "chapter" and the chapter's id (as the main version's ActivitySpecialPractice does).
     */
    static class ChapterItemClickListener implements AdapterView.OnItemClickListener {

        private final SpecialPracticeFourFragment fragment;

        ChapterItemClickListener(SpecialPracticeFourFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Fixed to "2" as in buildParams, so of the two guards only the missing-activity one
            // can return, e.g. after the fragment is detached.
            String subType = "2";
            if (TextUtils.isEmpty(subType) || fragment.getActivity() == null) {
                return;
            }
            // The cast relies on the adapter returning the SpecialPracticeInfo objects handed to
            // setItems.
            SpecialPracticeInfo info = (SpecialPracticeInfo) parent.getItemAtPosition(position);
            Intent intent = new Intent(fragment.getActivity(), ActivityCommonAnswer.class);
            intent.putExtra("sub_type", subType);
            intent.putExtra("type", "chapter");
            intent.putExtra("chapterid", info.getChapterid());
            fragment.startActivity(intent);
        }
    }
}
