/*
 * Lets the user pick one failure record of the BeanGetClaimInfo kind and hands it back to the
 * calling screen. The mFailList extra supplies the rows and mClaimId the starting selection. A row
 * tap changes the selection, and the confirm button returns the chosen FailListBean under the data
 * extra with RESULT_OK and closes. The layout, title and flow match ActivityChooseNoPassRecord;
 * only the bean and adapter types differ.
 */
package com.meldetec.app.ui.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.core.widget.DividerItemDecoration;
import com.meldetec.app.R;
import com.meldetec.app.bean.BeanGetClaimInfo;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class ActivityChooseQXCNoPassRecord extends AdbstractBaseActivity {
    RecyclerView recyclerView;
    ArrayList<BeanGetClaimInfo.FailListBean> failList;
    String claimId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read ahead of super.onCreate so the list and id exist before initLayout creates the
        // adapter, if the base onCreate triggers it.
        claimId = getIntent().getStringExtra("mClaimId");
        failList = (ArrayList<BeanGetClaimInfo.FailListBean>) getIntent().getSerializableExtra("mFailList");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_choose_pass_record);
        super.initLayout();
        initViews();
        setupRecyclerView();
    }

    void initViews() {
        getTitleBar().setTitle("选择挂科记录");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                submitSelection();
            }
        });
    }

    private ChooseQXCFailRecordAdapter adapter;

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                1));
        adapter = new ChooseQXCFailRecordAdapter(failList);
        // The starting selection is whatever id the caller passed as mClaimId.
        adapter.setSelectedFailId(claimId);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Concatenating with "" gives setSelectedFailId the string form of the fail id.
                // Every row is then rebound so each one can show whether it is now selected.
                ActivityChooseQXCNoPassRecord.this.adapter.setSelectedFailId(ActivityChooseQXCNoPassRecord.this.adapter.
                        getItem(position).getFail_id() + "");
                ActivityChooseQXCNoPassRecord.this.adapter.notifyDataSetChanged();
            }
        });

        recyclerView.setAdapter(adapter);
    }

    void submitSelection() {
        int position = adapter.getSelectedPosition();
        // With nothing selected (-1), nothing is returned and the screen remains open with a toast
        // prompt.
        if (position == -1) {
            showToast("请选择挂科记录！");
            return;
        }
        BeanGetClaimInfo.FailListBean data = adapter.getItem(position);
        Intent intent = new Intent();
        // The caller finds the chosen record under data in the intent it receives in
        // onActivityResult.
        intent.putExtra("data", data);
        setResult(RESULT_OK, intent);
        finish();
    }
}
