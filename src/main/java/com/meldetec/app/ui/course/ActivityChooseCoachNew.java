/*
 * Lists coaches from the server and lets the user pick one; what confirming does depends on
 * "has_coach". With 1, it returns the chosen id as "coach_id" with RESULT_OK and closes. Otherwise
 * it opens ActivityPreSelectCourse with that id and closes with a bare RESULT_OK once that screen
 * succeeds. The caller's "coach_id" seeds coachId, which the adapter gets as its selection before
 * data arrives. Coaches come back through handleMessage after requestCoaches; until then coaches
 * is empty and confirming only shows a toast.
 */
package com.meldetec.app.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import app.net.ApiRequest;
import com.core.http.ReqResult;
import com.core.widget.DividerItemDecoration;
import com.meldetec.app.R;
import com.meldetec.app.bean.BeanQuickChooseCoach;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.adapter.QuickCoachChooseAdapter;
import com.meldetec.app.ui.main.ActivityPreSelectCourse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import parser.ResponseParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择教练
 */
public class ActivityChooseCoachNew extends AdbstractBaseActivity {

    RecyclerView recyclerView;

    private QuickCoachChooseAdapter adapter;
    private List<BeanQuickChooseCoach.CoachDataBean> coaches = new ArrayList<>();

    /**
     * Only the value 1 returns the choice directly. Any other value, including 0 (the default when
     * the extra is missing), opens course preselection.
     */
    int hasCoach;
    String coachId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hasCoach = getIntent().getIntExtra("has_coach", 0);
        coachId = getIntent().getStringExtra("coach_id");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_choose_coach);
        super.initLayout();
        initViews();
        initAdapter();
    }

    public void initViews() {
        getTitleBar().setTitle("选择教练");
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                1, 1, ContextCompat.getColor(this, R.color.line_color)));
        adapter = new QuickCoachChooseAdapter(null);
        // Set before any rows arrive, so the caller's preselection is already in the adapter when
        // setNewData fills the list.
        adapter.setSelectedCoachId(coachId);
        recyclerView.setAdapter(adapter);
        adapter.setChooseListener(new QuickCoachChooseAdapter.CoachChooseListener() {
            @Override
            public void onCoachChosen(String id) {
                // Each tap replaces the selection in both the activity and the adapter.
                coachId = id;
                adapter.setSelectedCoachId(coachId);
            }
        });
        findViewById(R.id.bt_confirm_select).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                confirmSelection();
            }
        });
    }

    private void initAdapter() {
        // In the order initLayout uses, initViews has already made the adapter, so here only the
        // fetch starts.
        if (adapter == null) {
            adapter = new QuickCoachChooseAdapter(null);
            adapter.setSelectedCoachId(coachId);
            recyclerView.setAdapter(adapter);
        }
        requestCoaches();
    }

    private void requestCoaches() {
        showLoading(true);
        ApiRequest.getInstance().getDrivingInfo(getContext());
    }

    /**
     * 选择教练
     */
    public void confirmSelection() {
        if (coaches != null && coaches.size() != 0) {
            if (TextUtils.isEmpty(coachId)) {
                // An empty selection defaults to the first coach; for example, with no "coach_id"
                // extra and three coaches loaded, the first one's id is used.
                coachId = coaches.get(0).getId();
            }
            if (hasCoach == 1) {
                Intent intent = new Intent();
                intent.putExtra("coach_id", coachId);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Intent intent = new Intent(getContext(), ActivityPreSelectCourse.class);
                intent.putExtra("coach_id", coachId);
                // No result is set before launching. Leaving this screen after the course screen
                // returns without success gives the default canceled result.
                startActivityForResult(intent, 100);
            }

        } else {
            showToast("该地区暂时没有教练,请尝试联系工作人员");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // Success downstream is passed upward without extras.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1202:
                // Loading is dismissed before parsing, so it closes even when handleResult rejects
                // the response.
                dismissLoading();
                ReqResult result = ResponseParser.parse(message.obj, BeanQuickChooseCoach.class);
                if (handleResult(result)) {
                    if (result.getData() != null && ((BeanQuickChooseCoach) result.getData()).getCoach_data() != null) {
                        coaches = ((BeanQuickChooseCoach) result.getData()).getCoach_data();
                        // An empty list from the server leaves the adapter as it was, but coaches
                        // is replaced, so confirming then shows the toast.
                        if (coaches != null && coaches.size() > 0) {
                            adapter.setSelectedCoachId(coachId);
                            adapter.setNewData(coaches);
                        }
                    }
                }
                break;
            default:
                // Other message codes go to the base class; 1202 returns false after handling.
                return super.handleMessage(message);
        }
        return false;
    }
}
