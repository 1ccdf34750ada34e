/*
 * Lists the bus stations passed in the stationList extra, then returns the tapped station's id and
 * title with RESULT_OK and finishes. The intentType extra chooses between two titles, and the list
 * adapter is built after a 300 ms delay.
 */
package com.meldetec.app.ui.place;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meldetec.app.R;
import com.meldetec.app.bean.BusRouteDetail;
import com.meldetec.app.core.AdbstractBaseActivity;

import java.util.ArrayList;

public class ActivitySelectRoute extends AdbstractBaseActivity{

    ArrayList<BusRouteDetail.StationBean> stations;

    RecyclerView recyclerView;

    RouteSelectAdapter adapter;
    int intentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so the fields are set before it runs. intentType
        // stays 0 and stations stays null when their extras are missing.
        intentType = getIntent().getIntExtra("intentType",intentType);
        if (getIntent().hasExtra("stationList")) {
            stations = (ArrayList<BusRouteDetail.StationBean>) getIntent().getSerializableExtra("stationList");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_select_route);
        super.initLayout();
        initViews();
        setupAdapter();
    }

    void initViews() {
        // intentType 1 gives the station title; any other value gives the route title.
        if(intentType==1)
        getTitleBar().setTitle("选择班车站点");
        else
        getTitleBar().setTitle("选择班车路线");
        findViewById(R.id.app_bottom_line).setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    }

    private void setupAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created and attached 300 ms after setup, so the list is empty until then
        // and item clicks only work afterwards.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter = new RouteSelectAdapter(stations);
                adapter.openLoadAnimation(5);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The tapped station's id and title become the result extras, which the
                        // caller receives in onActivityResult.
                        BusRouteDetail.StationBean route = (BusRouteDetail.StationBean) ActivitySelectRoute.this.adapter.getItem(position);
                        Intent intent = new Intent();
                        intent.putExtra("id",route.getId());
                        intent.putExtra("title",route.getTitle());
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }
                });
            }
        },300);
    }
}
