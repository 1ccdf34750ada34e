/*
 * Shows a swipe-to-refresh list of claim schedule entries fetched for the intent's type extra, and
 * opens ActivityCheckScheduleDetail for a tapped entry. initLayout builds the views and sends the
 * first request, and onRefresh sends it again. The result comes back later as a Message with what
 * 1180 to handleMessage, which parses it into BeanCheckSchedule items and replaces the adapter's
 * data. The adapter is created in initViews, so initViews must run before any response is handled.
 */
package com.meldetec.app.ui.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.net.ApiRequest;
import app.util.DensityUtil;
import parser.ResponseParser;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.core.http.ReqResult;
import com.core.widget.DividerItemDecoration;
import com.meldetec.app.R;
import com.meldetec.app.bean.BeanCheckSchedule;
import com.meldetec.app.core.AdbstractBaseActivity;

public class ActivityCheckSchedule extends AdbstractBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    CheckScheduleAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so type is already set if the base onCreate leads to
        // initLayout and loadSchedule.
        this.type = getIntent().getStringExtra("type");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_check_schedule);
        super.initLayout();
        initViews();
        loadSchedule();
    }

    void initViews() {
        getTitleBar().setTitle("我的理赔进度");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.orange_ff651a));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                1, DensityUtil.dpToPx(this, 1.0F),
                ContextCompat.getColor(this, R.color.app_bg)));
        // Starts with no data; each accepted response replaces the whole list through setNewData
        // rather than appending to it.
        adapter = new CheckScheduleAdapter(null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter,
                                    View view, int position) {
                BeanCheckSchedule schedule = (BeanCheckSchedule) adapter.getItem(position);
                Intent intent = new Intent(getContext(), ActivityCheckScheduleDetail.class);
                // The key claimId matches the extra that ActivityCheckScheduleDetail reads in its
                // onCreate.
                intent.putExtra("claimId", schedule.getId());
                startActivity(intent);
            }
        });
    }

    String type;

    private void loadSchedule() {
        showLoading(true);
        // Only starts the request; the loading state is ended in handleMessage when the response
        // message arrives.
        ApiRequest.getInstance().getMyClaimList(getContext(), type);
    }

    @Override
    public void onRefresh() {
        loadSchedule();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // response of the claim list request
            case 1180:
                // Both the loading state and the swipe indicator are stopped before parsing, so
                // they clear whether or not handleResult accepts the result.
                dismissLoading();
                swipeRefreshLayout.setRefreshing(false);
                ReqResult result = ResponseParser.parseList(msg.obj, BeanCheckSchedule.class);
                if (handleResult(result)) {
                    adapter.setNewData(result.getResultList());
                }
                break;
            default:
                // Messages this screen does not handle go to the base class, whose return value is
                // passed on; handled ones return true.
                return super.handleMessage(msg);
        }
        return true;
    }
}
