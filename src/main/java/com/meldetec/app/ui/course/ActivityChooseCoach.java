/*
 * Lists coaches fetched from the server and lets the user pick one, then opens
 * ActivityCoachCourseTable with that choice. It closes itself with RESULT_OK once that screen
 * reports success. The incoming "has_coach" and "coach_id" extras seed the state, and the
 * selection lives in coachId, mirrored into the adapter. requestCoaches shows a loading indicator
 * and the answer arrives through handleMessage, which fills coaches; until then coaches is empty,
 * so confirming only shows a toast.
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import parser.ResponseParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择教练
 *
 */
public class ActivityChooseCoach extends AdbstractBaseActivity {

    RecyclerView recyclerView;

    private QuickCoachChooseAdapter adapter;
    private List<BeanQuickChooseCoach.CoachDataBean> coaches = new ArrayList<>();

    int hasCoach;
    /**
     * The caller's preselected coach id. Each tap replaces it, and confirm sets it to the first
     * coach when it is empty.
     */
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
        loadData();
    }

    public void initViews() {
        getTitleBar().setTitle("选择教练");
        recyclerView = findViewById(R.id.recyclerview);
        findViewById(R.id.bt_confirm_select).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                confirmSelection();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                1, 1, ContextCompat.getColor(this, R.color.line_color)));
        // Starts with no data; rows arrive in handleMessage through setNewData.
        adapter = new QuickCoachChooseAdapter(null);
        recyclerView.setAdapter(adapter);
        adapter.setChooseListener(new QuickCoachChooseAdapter.CoachChooseListener() {
            @Override
            public void onCoachChosen(String id) {
                coachId = id;
                adapter.setSelectedCoachId(coachId);
            }
        });
    }

    public void loadData() {
        initAdapter();
    }

    private void initAdapter() {
        // Creates an adapter only if initViews has not; either way the fetch is started.
        if (adapter == null) {
            adapter = new QuickCoachChooseAdapter(null);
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
                // Falls back to the first listed coach when nothing was preselected or tapped, for
                // example when the "coach_id" extra is missing.
                coachId = coaches.get(0).getId();
            }
            Intent intent = new Intent(getContext(), ActivityCoachCourseTable.class);
            intent.putExtra("has_coach", hasCoach);
            intent.putExtra("coachId", coachId);
            // The result is set before launching. If the user comes back from the course table
            // without success, finishing here still carries has_coach and coachId; a successful
            // return replaces it with a bare RESULT_OK.
            setResult(RESULT_OK, intent);
            startActivityForResult(intent, 100);
        } else {
            showToast("该地区暂时没有教练,请尝试联系工作人员");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==100 && resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            // Code 1202 is parsed as a BeanQuickChooseCoach response. Loading is dismissed first,
            // so it closes even when handleResult rejects the result.
            case 1202:
                dismissLoading();
                ReqResult result = ResponseParser.parse(message.obj, BeanQuickChooseCoach.class);
                if (handleResult(result)) {
                    if (result.getData() != null && ((BeanQuickChooseCoach) result.getData()).getCoach_data() != null) {
                        coaches = ((BeanQuickChooseCoach) result.getData()).getCoach_data();
                        // An empty list leaves the adapter's rows untouched, but coaches is
                        // replaced, so confirming then shows the toast.
                        if (coaches != null&&coaches.size()>0) {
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
