/*
 * Shows a customer service screen. A header holds the working hours, a call entry and a hint
 * naming the chosen city, and below it is a list of common questions that expand and collapse.
 * initLayout builds the header and adapter, then requests the questions. The reply, message 1014,
 * is turned into collapsed list items, and tapping an item toggles its expansion and redraws the
 * list.
 */
package com.meldetec.app.ui.personal_center;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.ApiRequest;
import app.common.DialogHelper;
import parser.ResponseParser;
import app.prefs.StudentPrefs;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.BeanCommonProblems;
import com.meldetec.app.bean.BeanCommonProblemsWithBoolean;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.adapter.AdapterCommonProblem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ActivityCustomerService extends AdbstractBaseActivity {

    RecyclerView problemList;
    TextView titleHint;
    TextView workTimeView;
    ImageView callIcon;
    LinearLayout callLayout;
    private List<BeanCommonProblemsWithBoolean> problems;
    private AdapterCommonProblem problemAdapter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_customer_service);
        super.initLayout();
        initHeaderAndList();
        loadCommonProblems();
    }

    void initHeaderAndList() {
        getTitleBar().setTitle("联系客服");
        View view = View.inflate(this, R.layout.header_customer_service, null);
        workTimeView = view.findViewById(R.id.work_time_tv);
        callIcon = view.findViewById(R.id.img_call_phone);
        callLayout = view.findViewById(R.id.re_call_phone);
        titleHint = view.findViewById(R.id.title_hint);
        problemList = findViewById(R.id.mrecyclerview);
        // The city comes from preferences with "" as the default, so with no city stored the hint
        // reads "常见问题 []".
        titleHint.setText("常见问题 [" + StudentPrefs.getString("key_app_choose_city", "") + "]");
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                callCustomerService();
            }
        });
        showLoading(true);
        problemList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; showCommonProblems fills it later through setNewData.
        problemAdapter = new AdapterCommonProblem(null);
        // The header scrolls as part of the list instead of sitting above it.
        problemAdapter.addHeaderView(view);
        problemList.setAdapter(problemAdapter);
        problemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BeanCommonProblemsWithBoolean item = problemAdapter.getItem(position);
                // Only the flag on the item changes; notifyDataSetChanged re-binds every row so
                // the adapter can show or hide its content.
                item.setExpand(!item.isExpand());
                problemAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadCommonProblems() {
        showLoading(true);
        ApiRequest.getInstance().getQuestions(getContext());
    }

    private void showCommonProblems(BeanCommonProblems beanCommonProblems) {
        // The list is reset before the null check, but a null bean returns before the adapter sees
        // it, so the screen keeps what it showed.
        problems = new ArrayList<>();
        if (beanCommonProblems == null)
            return;
        workTimeView.setText(beanCommonProblems.getWork_time());
        // Null content_data leaves both the list and the adapter unchanged. An empty content_data
        // clears the adapter to an empty list.
        if (beanCommonProblems.getContent_data() != null) {
            for (BeanCommonProblems.ContentData content_data : beanCommonProblems.getContent_data()) {
                BeanCommonProblemsWithBoolean beanCommonProblemsWithBoolean = new BeanCommonProblemsWithBoolean();
                beanCommonProblemsWithBoolean.setTitle(content_data.getTitle());
                beanCommonProblemsWithBoolean.setContent(content_data.getContent());
                // Every item starts collapsed, whatever its state was before a reload.
                beanCommonProblemsWithBoolean.setExpand(false);
                problems.add(beanCommonProblemsWithBoolean);
            }
            problemAdapter.setNewData(problems);
        }
    }

    public void callCustomerService() {
        // The dialog gets a title, a prompt and the number to dial as a separate argument.
        DialogHelper.showCallDialog(this, "友情提示", "确认拨打客服电话 :400-000-0000", "400-000-0000");
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1014:
                dismissLoading();
                ReqResult result = ResponseParser.parseBean(msg.obj, BeanCommonProblems.class);
                // On failure, loading is still dismissed and the list keeps whatever it held
                // before, which is nothing on first load.
                if (handleResult(result)) {
                    showCommonProblems((BeanCommonProblems) result.getData());
                }
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }
}
