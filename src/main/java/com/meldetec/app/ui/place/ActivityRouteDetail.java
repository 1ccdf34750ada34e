/*
 * Shows the details of one bus route identified by the routeId extra, and lets the user mark it as
 * a common route or report an error. initLayout builds the views and requests the detail, whose
 * reply (1070) fills the header, star and stop list. Tapping the star sends the current flag, and
 * only a successful reply (1072) flips the flag and icon locally. finish reports RESULT_OK to the
 * caller when at least one toggle succeeded.
 */
package com.meldetec.app.ui.place;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.TextUtil;

import app.net.ApiRequest;

import parser.ResponseParser;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.RouteDetailBean;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.adapter.RouteDetailAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActivityRouteDetail extends AdbstractBaseActivity implements View.OnClickListener {

    TextView tvRouteName, tvStartTime, tvWholeJourney;
    RecyclerView recyclerView;
    ImageView ivStar;
    String routeId;
    private RouteDetailAdapter adapter;
    private RouteDetailBean routeDetail;
    /**
     * Set by any successful toggle and never cleared, so toggling on and back off still returns
     * RESULT_OK.
     */
    private boolean starChanged;
    private Bundle savedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.savedState = savedInstanceState;
        routeId = getIntent().getStringExtra("routeId");

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the lower-case key, which differs from the intent key "routeId"; initViews
        // reads it back under this same key.
        outState.putString("routeid", routeId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_route_detail);
        super.initLayout();
        // initViews must run first, since it may restore routeId from saved state before the
        // request below uses it.
        initViews();
        ApiRequest.getInstance().getBusRouteDetail(getActivity(), routeId);
    }

    void initViews() {
        getTitleBar().setTitle("路线详情");
        tvRouteName = (TextView) findViewById(R.id.tv_route_name);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvWholeJourney = (TextView) findViewById(R.id.tv_whole_jourey);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ivStar = (ImageView) findViewById(R.id.iv_star);
        findViewById(R.id.ll_error).setOnClickListener(this);
        findViewById(R.id.ll_star).setOnClickListener(this);

        // On re-creation the saved id replaces the intent value, and this happens before the
        // adapter and the request receive it.
        if (savedState != null) {
            routeId = savedState.getString("routeid");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; the stop list is filled once the 1070 reply calls showRouteDetail.
        adapter = new RouteDetailAdapter(null);
        adapter.setBusRouteId(routeId);
        recyclerView.setAdapter(adapter);
    }

    private void showRouteDetail(RouteDetailBean detailBean) {
        routeDetail = detailBean;
        // A null result leaves the views as they are, and the star click stays ignored because
        // routeDetail is still null.
        if (routeDetail != null) {
            tvRouteName.setText(TextUtil.nullToEmpty(routeDetail.getStart_point()) + " - " + TextUtil.nullToEmpty(routeDetail.getEnd_point()));
            tvStartTime.setText(TextUtil.nullToEmpty(routeDetail.getDeparture_time()));
            // E.g. bus_entire "12.5" and bus_point_counts 8 give "12.5公里 共8站".
            tvWholeJourney.setText(TextUtil.nullToEmpty(routeDetail.getBus_entire()) + "公里 共" + TextUtil.nullToEmpty("" + routeDetail.getBus_point_counts()) + "站");
            adapter.setNewData(routeDetail.getDetail_data());
            if (routeDetail.getIs_commonly() == 1) {
                ivStar.setImageResource(R.drawable.icon_route_star_select);
            } else {
                ivStar.setImageResource(R.drawable.icon_route_star_noramal);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.ll_error:
                Intent intent = new Intent(getActivity(), ActivityRouteError.class);
                intent.putExtra("routeId", routeId);
                startActivity(intent);
                break;
            case R.id.ll_star:
                // Ignored until the detail has loaded. The server gets the current flag, and the
                // local flag changes only when the 1072 reply succeeds.
                if (routeDetail == null) return;
                showLoading(true);
                ApiRequest.getInstance().setRouteCommonly(getActivity(), routeId, routeDetail.getIs_commonly());
                break;

        }
    }

    @Override
    public void finish() {
        // The caller gets RESULT_OK only when the common flag changed; otherwise the default
        // result is kept.
        if (starChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1070: {
                dismissLoading();
                ReqResult<RouteDetailBean> r = ResponseParser.parse(msg.obj, RouteDetailBean.class);
                if (handleResult(r)) {
                    showRouteDetail(r.getData());
                }
                return true;
            }
            case 1072: {
                dismissLoading();
                ReqResult<Object> r = ResponseParser.parse(msg.obj);
                if (handleResult(r)) {
                    starChanged = true;
                    // Flips between 1 and 0 and keeps the icon in step with the new value.
                    if (routeDetail.getIs_commonly() == 1) {
                        routeDetail.setIs_commonly(0);
                        ivStar.setImageResource(R.drawable.icon_route_star_noramal);
                    } else {
                        routeDetail.setIs_commonly(1);
                        ivStar.setImageResource(R.drawable.icon_route_star_select);
                    }
                }
                return true;
            }
        }
        // Codes other than 1070 and 1072 go to the base class.
        return super.handleMessage(msg);
    }


}
