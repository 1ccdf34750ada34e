/*
 * Lists the courses already preselected, fetched with getFreeTime and shown from the 1176 reply.
 * Both actions use the ids of every nested entry in that list. Cancelling, after a confirmation
 * dialog, sends them with cancelFreeTime and closes with RESULT_OK once the 1178 reply succeeds.
 * Reselecting hands them to ActivityPreSelectCourse as "cancel_ids" and closes with RESULT_OK when
 * that screen returns OK for request 100.
 */
package com.meldetec.app.ui.main;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.core.http.ReqResult;
import com.core.widget.DividerItemDecoration;
import com.meldetec.app.R;
import com.meldetec.app.bean.BeanCheckfree;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.common.DialogHelper;
import app.net.ApiRequest;
import parser.ResponseParser;
import app.util.DensityUtil;

/**
 * 已经预选的课程
 */
public class ActivityOrderCourse extends AdbstractBaseActivity implements View.OnClickListener {


    RecyclerView recyclerView;

    AdapterCheckFree adapter;
    /**
     * Last list from the 1176 reply, null before it arrives; getCourseIds reads it.
     */
    List<BeanCheckfree> checkedCourses;


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_check_free);
        super.initLayout();
        initViews();
        loadCourses();
    }


    void initViews() {
        getTitleBar().setTitle("已选课程");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        findViewById(R.id.tv_cancel_course).setOnClickListener(this);
        findViewById(R.id.tv_rechoose).setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Items are separated by a 10 dp divider in the background colour.
        recyclerView.addItemDecoration(new DividerItemDecoration(
                this, 1, DensityUtil.dpToPx(this, 10),
                ContextCompat.getColor(this, R.color.backgrund_color)));
        adapter = new AdapterCheckFree(null);
        recyclerView.setAdapter(adapter);
    }

    private void loadCourses() {
        // The loading view stays up until the 1176 reply.
        showLoading(true);
        ApiRequest.getInstance().getFreeTime(getContext());
    }

    /**
     * Joins the ids of all nested entries of all groups with commas: groups holding ids 3, 5 and 8
     * give "3,5,8". Returns null when no list or an empty list was loaded, and an empty string
     * when the groups hold no entries.
     */
    private String getCourseIds() {
        if (checkedCourses != null && checkedCourses.size() > 0) {
            String ids = "";
            for (int index = 0; index < checkedCourses.size(); index++) {
                List<BeanCheckfree.ListBean> contents = checkedCourses.get(index).getList();
                if (contents != null && contents.size() > 0) {
                    for (int j = 0; j < contents.size(); j++) {
                        ids = ids + contents.get(j).getId() + ",";
                    }
                }

            }
            if (ids.length() > 0) {
                ids = ids.substring(0, ids.length() - 1);       //去掉最后一个逗号
            }
            return ids;
        }
        return null;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel_course:
                confirmCancel();
                break;
            case R.id.tv_rechoose:
                openReselect();
                break;
        }

    }

    private void confirmCancel() {
        // Only the positive button's listener cancels the courses; the other button is passed
        // null.
        DialogHelper.showDialog(getContext(), null, "取消选课将清空所有已选课程，确认取消么？", "确定", "取消", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                cancelAllCourses();
            }
        }, null);
    }

    private void cancelAllCourses() {

        showLoading(true);
        // The id list may be null if the courses were never loaded or the list was empty.
        ApiRequest.getInstance().cancelFreeTime(getContext(), getCourseIds());
    }

    private void openReselect() {
        String ids = getCourseIds();
        Intent intent = new Intent(getContext(), ActivityPreSelectCourse.class);
        // The current ids go along, possibly null.
        intent.putExtra("cancel_ids", ids);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK leave this screen open.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 100) {
            // A successful reselect closes this list too, reporting OK to its own caller.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        ReqResult<BeanCheckfree> mResult;
        switch (msg.what) {
            case 1176:
                //获取预选课程列表
                dismissLoading();
                mResult = ResponseParser.parseList(msg.obj, BeanCheckfree.class);
                if (handleResult(mResult)) {
                    // The adapter gets the same list object, which getCourseIds later reads.
                    checkedCourses = mResult.getResultList();
                    adapter.setNewData(checkedCourses);
                }
                break;

            case 1178:
                //取消预选课程
                dismissLoading();
                ReqResult<String> cancelResult = ResponseParser.parse(msg.obj);
                if (handleResult(cancelResult)) {
                    // After a successful cancel the caller is told with RESULT_OK and the screen
                    // closes.
                    setResult(RESULT_OK);
                    finish();

                }
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }


}
