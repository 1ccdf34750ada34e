/*
 * Lets the user pick which week days get course notifications and saves the choice. The day list
 * is requested during setup and arrives as message 1192. Tapping a row flips its is_open between
 * "1" and "0" in memory only. The footer save button joins the values of all open rows into one
 * comma-separated string for the confirm request. Its reply, message 1194, returns RESULT_OK,
 * which ActivityCourseHaveNotification and ActivityCourseNoNotification treat as the notification
 * now being on.
 */
package com.meldetec.app.ui.course;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.net.ApiRequest;

import parser.ResponseParser;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.BeanCourseNotification;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.adapter.course.AdapterCourseNotification;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ActivityCourseNotification extends AdbstractBaseActivity {

    LinearLayout container;
    RecyclerView recyclerView;
    private AdapterCourseNotification adapter;
    private TextView saveButton;
    private String selectedValues;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_course_notification);
        super.initLayout();

        initViews();
        loadNotifications();
    }

    void initViews() {
        getTitleBar().setTitle("打开放课通知");

        container = (LinearLayout) findViewById(R.id.container);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(ActivityCourseNotification.this));
        adapter = new AdapterCourseNotification(null);
        // The save button lives in a footer view added to the adapter, so it sits below the last
        // day row and scrolls with the list.
        View root = View.inflate(ActivityCourseNotification.this, R.layout.footer_course_notification, null);
        saveButton = (TextView) root.findViewById(R.id.tv_save);
        adapter.addFooterView(root);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BeanCourseNotification bean = ActivityCourseNotification.this.adapter.getItem(position);
                // Any value other than "1", including null, counts as closed and becomes "1" on
                // tap.
                if ("1".equals(bean.getIs_open())) {
                    bean.setIs_open("0");
                } else {
                    bean.setIs_open("1");
                }
                ActivityCourseNotification.this.adapter.notifyDataSetChanged();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                saveSelection();
            }
        });
    }

    private void loadNotifications() {
        showLoading(true);
        ApiRequest.getInstance().getOpenCurriSendWeek(getActivity());
    }

    private void saveSelection() {
        // Reset on each save so values from an earlier attempt are not kept; null means no open
        // row has been seen yet.
        selectedValues = null;
        List<BeanCourseNotification> list = adapter.getData();
        for (BeanCourseNotification bean : list) {
            if ("1".equals(bean.getIs_open())) {
                if (selectedValues == null) {
                    selectedValues = bean.getValue();
                } else {
                    // If rows A and C are open and row B between them is closed, the result is
                    // "A,C".
                    selectedValues = selectedValues + "," + bean.getValue();
                }
            }
        }

        // With no open rows selectedValues stays null, so a toast asks for at least one day and
        // nothing is sent.
        if (TextUtils.isEmpty(selectedValues)) {
            showToast("请至少选择一天");
            return;
        }

        showLoading(true);
        ApiRequest.getInstance().confirmCurriSendOpen(getActivity(), selectedValues);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1192: // week days loaded
                dismissLoading();
                ReqResult rr1 = ResponseParser.parseList(msg.obj, BeanCourseNotification.class);
                if (handleResult(rr1)) {
                    // The container becomes visible only after a successful load; a null result
                    // list leaves the adapter's rows unchanged.
                    container.setVisibility(View.VISIBLE);
                    if (rr1.getResultList() != null)
                        adapter.setNewData(rr1.getResultList());
                }
                return true;

            case 1194: // notification opened
                dismissLoading();
                ReqResult rr2 = ResponseParser.parse(msg.obj);
                if (handleResult(rr2)) {
                    showToast("您已打开放课通知");
                    setResult(RESULT_OK);
                    finish();
                }
                return true;
        }
        return super.handleMessage(msg);
    }
}
