/*
 * Lets the user pick course time slots with a coach and submit them. onCreate reads the coach id
 * and cancel ids from the intent, and onInitView wires the views and requests the timetable.
 * handleMessage treats code 1204 as the timetable response and 1206 as the submission response.
 * The timetable fills the coach header and the horizontal day adapter, and it replaces coachId
 * with the coach the server returns. Confirm serializes the adapter's selected items and subject
 * id to JSON and sends them with coachId and cancelIds. Change coach opens a chooser under request
 * code 100, and a returned coach id triggers a fresh timetable load.
 */
package com.meldetec.app.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.JsonUtil;
import app.util.TextUtil;

import app.image.ImageLoadUtil;

import app.net.ApiRequest;
import parser.ResponseParser;
import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.CoachCourseTableBean;
import com.meldetec.app.bean.CourseTableBean;
import com.meldetec.app.bean.SelectCourseTimeSetBean;
import com.meldetec.app.bean.UserFreeTimeBean;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.course.ActivityChooseCoachNew;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约课程页面
 */
public class ActivityPreSelectCourse extends AdbstractBaseActivity
        implements View.OnClickListener {
    RecyclerView  recyclerView;
    TextView      confirmButton;
    ImageView     coachAvatar;
    TextView      changeCoachButton;
    TextView      coachName;
    String        coachId;
    String cancelIds;
    private SelectCourseTimeAdapter timeAdapter;
    private List<SelectCourseTimeSetBean> dayItems;
    private Map<String, SelectCourseTimeSetBean.SelectCourseItemBean> selectedCourses = new HashMap<>();//本地已经选上的课程

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so coachId and cancelIds are already set when
        // anything the base class runs during creation uses them.
        coachId = getIntent().getStringExtra("coach_id");
        cancelIds = getIntent().getStringExtra("cancel_ids");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitView() {
        // The layout is set before super.onInitView and before initViews, so the lookups that
        // follow find their views.
        setContentView(R.layout.activity_pre_select_course);
        super.onInitView();
        initViews();
        // This runs after initViews because the 1204 handler writes to timeAdapter,
        // changeCoachButton, coachName and coachAvatar.
        loadCourseTable();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both ids are saved so a recreated activity keeps the coach picked in the chooser rather
        // than only the one it was launched with.
        outState.putString("coach_id", coachId);
        outState.putString("cancel_ids", cancelIds);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Null is checked because nothing is restored when there is no saved state.
        if (savedInstanceState != null) {
            coachId = savedInstanceState.getString("coach_id");
            cancelIds = savedInstanceState.getString("cancel_ids");
        }
    }

    /**
     * 初始化view
     */
    void initViews() {
        getTitleBar().setTitle("预约课程");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        coachAvatar = (ImageView) findViewById(R.id.coach_avatar);
        changeCoachButton = (TextView) findViewById(R.id.change_coach);
        coachName = (TextView) findViewById(R.id.coach_name);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal, so the day columns from the timetable sit side by side.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter starts with no data and is filled by setNewData when the 1204 response
        // arrives.
        timeAdapter = new SelectCourseTimeAdapter(null);
        recyclerView.setAdapter(timeAdapter);

        changeCoachButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * 加载课程表，获取选课数据
     */
    private void loadCourseTable() {
        // The loading indicator stays up until the 1204 branch of handleMessage dismisses it.
        showLoading(true);
        ApiRequest.getInstance().getTimetable(getContext(), coachId);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Only the change-coach and confirm buttons are handled, and clicks from any other view id
        // are ignored.
        switch (v.getId()) {
            case R.id.change_coach:
                openChooseCoach();
                break;
            case R.id.tv_confirm:
                onConfirmClick();
                break;
        }
    }

    /**
     * 更换教练
     */
    private void openChooseCoach() {
        Intent intent = new Intent(getContext(), ActivityChooseCoachNew.class);
        intent.putExtra("coach_id", coachId);
        // has_coach is 1 here, telling the chooser the student already has a coach; the current
        // coach_id is sent alongside.
        intent.putExtra("has_coach", 1);
        // Request code 100 is the value onActivityResult checks before reloading.
        startActivityForResult(intent, 100);
    }

    /**
     * 确定选择时间
     */

    void onConfirmClick() {
        submitCourseSelection();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser returns early, leaving the current coach and timetable unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Only a result for request 100 that carries an Intent replaces coachId, and
        // loadCourseTable then fetches that coach's timetable.
        if (requestCode == 100 && data != null) {
            coachId = data.getStringExtra("coach_id");
            //更换了教练，重新加载课表
            loadCourseTable();
        }
    }

    /**
     * 提交课程数据到远端服务器。
     */
    private void submitCourseSelection() {
        // The selection is taken from the adapter at submit time, so it reflects whatever the user
        // ticked in the current timetable.
        List<SelectCourseTimeSetBean.SelectCourseItemBean> listClassBean = timeAdapter.getSelectedItems();

        // A null or empty selection shows a toast and sends nothing.
        if (listClassBean == null || listClassBean.size() <= 0) {
            showToast("请先选择时间！");
            return;
        }

        UserFreeTimeBean userFreeTimeBean = new UserFreeTimeBean();
        userFreeTimeBean.setFreetime_list(listClassBean);
        userFreeTimeBean.setSubject_id(timeAdapter.getSubjectId());

        showLoading(true);
        // cancelIds is sent as received from the intent or restored state; the selection travels
        // as one JSON string.
        ApiRequest.getInstance().submitFreeTime(getContext(), coachId, cancelIds, JsonUtil.toJson(userFreeTimeBean));
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {

            // On success a toast is shown, RESULT_OK is set and the screen closes. On failure it
            // stays open so the user can resubmit.
            case 1206: // 提交选课结果
                dismissLoading();
                ReqResult reqResult = ResponseParser.parse(msg.obj);
                boolean result = handleResult(reqResult);
                if (result) {
                    showToast("您已申请预约，请等待约课结果");
                    setResult(RESULT_OK);
                    finish();
                }
                return true;
            // The timetable response arrives after the initial load and after each coach change.
            case 1204: // 课程表
                dismissLoading();
                reqResult = ResponseParser.parse(msg.obj, CourseTableBean.class);
                boolean res = handleResult(reqResult);
                if (res) {
                    CourseTableBean courseTable = (CourseTableBean) reqResult.getData();
                    if (courseTable != null) {
                        // Only is_choosecoach equal to 1 shows the change-coach button; any other
                        // value hides it.
                        if (courseTable.getIs_choosecoach() == 1) {
                            changeCoachButton.setVisibility(View.VISIBLE);
                        } else {
                            changeCoachButton.setVisibility(View.GONE);
                        }
                        CoachCourseTableBean.CoachBean coachBean = courseTable.getCoach();
                        if (coachBean != null) {
                            // coachId is replaced with the server's coach id, so a later
                            // submission targets the coach actually shown.
                            coachId = coachBean.getId();
                            coachName.setText(TextUtil.nullToEmpty(coachBean.getName()));
                            ImageLoadUtil.loadImage(getContext(), coachBean.getHead_img(), R.mipmap.default_usericon, coachAvatar);
                        }
                        dayItems = courseTable.getTime_data();
                        // A null time list becomes an empty list, so setNewData clears the
                        // previous coach's days instead of keeping them.
                        if (dayItems == null) {
                            dayItems = new ArrayList<>();
                        }
                        timeAdapter.setNewData(dayItems);

                    }
                }
                return true;
        }
        // Message codes other than 1206 and 1204 fall through to the base class.
        return super.handleMessage(msg);
    }

}
