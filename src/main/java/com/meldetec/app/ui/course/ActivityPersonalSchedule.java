/*
 * Shows the student's driving-course progress as a list of steps under a header card with course
 * type, place and overall progress, loaded through getLearnStatus when the layout is set up. The
 * reply is parsed in handleMessage and passed to showSchedule, which fills the adapter and header
 * and may replace the default tips text. Tapping the header's error label opens a tips dialog, and
 * tapping a step of type "1" opens its link in ActivityWebView.
 */
package com.meldetec.app.ui.course;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.ScheduleInfo;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.core.webview.ActivityWebView;
import com.meldetec.app.ui.adapter.StudyScheduleAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dialog.ScheduleDialog;
import app.net.ApiRequest;
import parser.ResponseParser;

public class ActivityPersonalSchedule extends AdbstractBaseActivity {
    RecyclerView recyclerView;

    private StudyScheduleAdapter adapter;
    private View headerView;
    TextView courseTypeText;
    TextView drivingPlaceText;
    TextView courseScheduleText;
    TextView scheduleErrorText;
    RelativeLayout containerLayout;

    ScheduleDialog tipsDialog;

    /**
     * Default tips text, replaced by the server's tips when the reply carries a non-empty one.
     */
    private String tips = "您的学车进度是学车总监手动更新的，可能出现1-2天的延迟，如果您通过考试后着急约课，可以联系学车总监修改进度。";

    @Override
    protected void initLayout() {
        // The content view is set before super.initLayout and initViews so view lookups find this
        // layout.
        setContentView(R.layout.fragment_personal_schedule);
        super.initLayout();
        initViews();
        loadSchedule();
    }

    public void initViews() {
        getTitleBar().setTitle("我的学车进度");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; showSchedule supplies the list later.
        adapter = new StudyScheduleAdapter(null);
        headerView = View.inflate(this, R.layout.header_personal_schedule, null);
        courseTypeText = headerView.findViewById(R.id.course_type);
        drivingPlaceText = headerView.findViewById(R.id.driving_place);
        courseScheduleText = headerView.findViewById(R.id.course_schedule);
        scheduleErrorText = headerView.findViewById(R.id.schedule_error);
        containerLayout = headerView.findViewById(R.id.container);
        // The header card stays hidden until a reply carries title info.
        containerLayout.setVisibility(View.GONE);
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);

        scheduleErrorText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The dialog is built once on the first tap and reused, so its text is whatever
                // tips held at that first tap.
                if (tipsDialog == null) {
                    tipsDialog = new ScheduleDialog(getContext()).build();
                    tipsDialog.setText(tips);
                    tipsDialog.setListener(new ScheduleDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            tipsDialog.dismiss();
                        }
                    });

                }
                tipsDialog.show();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read by position from the data of the adapter field and cast to the
                // schedule bean.
                ScheduleInfo.ScheduleInfoBean info = (ScheduleInfo.ScheduleInfoBean) ActivityPersonalSchedule.this.adapter.getData().get(position);
                // Only type "1" items open a web view, passing the item's url and title; taps on
                // other types do nothing.
                if ("1".equals(info.getType())) {
                    Intent intent = new Intent(getContext(), ActivityWebView.class);
                    intent.putExtra("url", info.getUrl());
                    intent.putExtra("desc", info.getUrl_title());
                    intent.putExtra("noOverrideTitle", true);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 加载学车进度数据
     */
    private void loadSchedule() {
        showLoading(true);
        ApiRequest.getInstance().getLearnStatus(getContext());
    }


    private void showSchedule(ScheduleInfo info) {
        if (info != null) {
            // An empty tips value keeps the current text.
            if (!TextUtils.isEmpty(info.getTips())) {
                tips = info.getTips();
            }
            // Each part is applied only when present, so a reply missing the list or the title
            // info leaves that part unchanged.
            if (info.getSchedule_info() != null) {
                adapter.setNewData(info.getSchedule_info());
            }
            if (info.getTitle_info() != null) {
                containerLayout.setVisibility(View.VISIBLE);
                // Null header fields are shown as empty strings.
                courseTypeText.setText(TextUtil.nullToEmpty(info.getTitle_info().getCourse_type()));
                drivingPlaceText.setText(TextUtil.nullToEmpty(info.getTitle_info().getDriving_place()));
                courseScheduleText.setText(TextUtil.nullToEmpty(info.getTitle_info().getCourse_schedule()));
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1008: {//学车进度
                dismissLoading();
                // handleResult decides whether the parsed ScheduleInfo is shown; the loading
                // indicator is dismissed either way.
                ReqResult<ScheduleInfo> reqResult = ResponseParser.parse(msg.obj, ScheduleInfo.class);
                if (handleResult(reqResult)) {
                    showSchedule(reqResult.getData());
                }
                return true;
            }

        }
        return super.handleMessage(msg);
    }

}
