/*
 * Lets the user pick one failure record from a list passed in the intent and returns it to the
 * caller as a result. The list and an initial selection id come from the mFailList and mClaimId
 * extras. Tapping a row makes it the selection, and the confirm button sends the selected
 * FailListBean back under the data extra with RESULT_OK before finishing.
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
import com.meldetec.app.bean.NewApplyCompensateBean;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class ActivityChooseNoPassRecord extends AdbstractBaseActivity {
    RecyclerView recyclerView;
    ArrayList<NewApplyCompensateBean.FailListBean> failList;
    String claimId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate so they are set before initLayout builds the
        // adapter from them, if the base onCreate leads there.
        failList = (ArrayList<NewApplyCompensateBean.FailListBean>) getIntent().getSerializableExtra("mFailList");
        claimId = getIntent().getStringExtra("mClaimId");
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

    private ChooseFailRecordAdapter adapter;

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                1));
        adapter = new ChooseFailRecordAdapter(failList);
        // The mClaimId value is passed as the initially selected fail id.
        adapter.setSelectedFailId(claimId);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The fail id is turned into a string with + "" because setSelectedFailId takes
                // the string form. notifyDataSetChanged then rebinds every row so each one can
                // reflect the new selection.
                ActivityChooseNoPassRecord.this.adapter.setSelectedFailId(ActivityChooseNoPassRecord.this.adapter.
                        getItem(position).getFail_id() + "");
                ActivityChooseNoPassRecord.this.adapter.notifyDataSetChanged();
            }
        });

        recyclerView.setAdapter(adapter);
    }

    void submitSelection() {
        int position = adapter.getSelectedPosition();
        // A position of -1 means no row is selected; the screen then stays open and shows a toast
        // asking for a choice.
        if (position == -1) {
            showToast("请选择挂科记录！");
            return;
        }
        NewApplyCompensateBean.FailListBean data = adapter.getItem(position);
        Intent intent = new Intent();
        // The bean goes back under the key data, so the caller reads it from the result intent in
        // onActivityResult.
        intent.putExtra("data", data);
        setResult(RESULT_OK, intent);
        finish();
    }
}
