/*
 * Shows the safe-driving page: a collapsing header with four cards that open web pages, and a
 * RecyclerView of videos. On failure an error view replaces that content. initViews binds the
 * views and asks the SafeDrivingPresenter from createPresenter to load data. handleMessage parses
 * a 1262 message into a SafeDrivingBean and passes it to bindData, or calls showError. bindData
 * stores the four card URLs and the titles that onClick and the header read, and scrolling the app
 * bar fades the title and subtitle.
 */
package com.meldetec.app.ui.main.fragment.safeDriving;

import android.content.Intent;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.util.DensityUtil;
import app.util.LogUtil;
import app.util.TextUtil;

import app.mvp.BasePresenter;

import parser.ResponseParser;

import com.core.http.ReqResult;
import com.core.widget.DividerItemDecoration;
import com.meldetec.app.R;
import com.meldetec.app.base.ui.UIBaseFragment2;
import com.meldetec.app.bean.SafeDrivingBean;
import com.meldetec.app.core.webview.ActivityWebView;
import com.meldetec.app.ui.main.SafeDrivingAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全驾驶
 */
public class SafeDrivingFragment extends UIBaseFragment2<SafeDrivingPresenter> implements View.OnClickListener {
    private View eyeView;
    private View watchView;
    private View speedView;
    private View fearView;
    View errorView;
    RecyclerView recyclerView;
    AppBarLayout appBarLayout;
    CoordinatorLayout coordinatorLayout;
    SafeDrivingAdapter adapter;

    /**
     * Card URLs filled by bindData from the header. Each stays null until then, so its card click
     * does nothing.
     */
    String riskUrl;
    String fearUrl;
    String speedUrl;
    String blindZoneUrl;

    private TextView titleView;
    private TextView subTitleView;

    @Override
    protected void onInit() {
        setContentLayout(R.layout.fragment_savedriving);
        super.onInit();
        initViews();
    }

    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_video);
        titleView = (TextView) findViewById(R.id.title);
        subTitleView = (TextView) findViewById(R.id.sub_title);
        errorView = findViewById(R.id.ll_error_view);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorlayout);

        // Content starts visible and the error view hidden; showError swaps them and bindData
        // swaps them back.
        errorView.setVisibility(View.GONE);
        coordinatorLayout.setVisibility(View.VISIBLE);

        eyeView = findViewById(R.id.eye);
        watchView = findViewById(R.id.watch);
        speedView = findViewById(R.id.speed);
        fearView = findViewById(R.id.fear);

        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                LogUtil.logInfo("appBarLayout==verticalOffset=" + verticalOffset + ",max==" + appBarLayout.getTotalScrollRange());

                // Alpha falls linearly as the bar collapses. An offset of -150 in a 300 range
                // gives a value of 0.5, so both titles show at half alpha; fully collapsed gives
                // 0.
                float value = (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
                subTitleView.setAlpha(1 - value);
                titleView.setAlpha(1 - value);
            }
        });

        eyeView.setOnClickListener(this);
        watchView.setOnClickListener(this);
        speedView.setOnClickListener(this);
        fearView.setOnClickListener(this);
        // Tapping the error view reloads through the presenter.
        errorView.setOnClickListener(this);


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The divider height is 30 dp converted to pixels, drawn in white.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1,
                DensityUtil.dpToPx(getActivity(), 30.0F),
                ContextCompat.getColor(getActivity(), R.color.white)));

        // Starts with no data; setVideoList fills it later.
        adapter = new SafeDrivingAdapter(null);
        recyclerView.setAdapter(adapter);

        // Loading starts last, after the adapter and listeners exist, so bindData has an adapter
        // when the reply is handled.
        getPresenter().loadData();

    }

    @Override
    public BasePresenter<Fragment> createPresenter() {
        return new SafeDrivingPresenter();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.ll_error_view:
                getPresenter().loadData();
                break;
            // Each card opens ActivityWebView only when its URL is non-empty. It passes the card's
            // string resource as the title and sets noOverrideTitle to true.
            case R.id.eye:
                // 盲区
                if (!TextUtils.isEmpty(blindZoneUrl)) {
                    Intent intent = new Intent(getActivity(), ActivityWebView.class);
                    intent.putExtra("url", blindZoneUrl);
                    intent.putExtra("desc", getString(R.string.safe_driving_top_card_eye));
                    intent.putExtra("noOverrideTitle", true);
                    startActivity(intent);
                }
                break;
            case R.id.speed:
                // 速度感
                if (!TextUtils.isEmpty(speedUrl)) {
                    Intent intent = new Intent(getActivity(), ActivityWebView.class);
                    intent.putExtra("url", speedUrl);
                    intent.putExtra("desc", getString(R.string.safe_driving_top_card_speed));
                    intent.putExtra("noOverrideTitle", true);
                    startActivity(intent);
                }
                break;
            case R.id.fear:
                // 恐惧心率
                if (!TextUtils.isEmpty(fearUrl)) {
                    Intent intent = new Intent(getActivity(), ActivityWebView.class);
                    intent.putExtra("url", fearUrl);
                    intent.putExtra("desc", getString(R.string.safe_driving_top_card_fear));
                    intent.putExtra("noOverrideTitle", true);
                    startActivity(intent);
                }
                break;
            case R.id.watch:
                if (!TextUtils.isEmpty(riskUrl)) {
                    Intent intent = new Intent(getActivity(), ActivityWebView.class);
                    intent.putExtra("url", riskUrl);
                    intent.putExtra("desc", getString(R.string.safe_driving_top_card_watch));
                    intent.putExtra("noOverrideTitle", true);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns on null without touching visibility, so an empty reply leaves the current view
     * state. Otherwise it shows the content and replaces the list. When a header exists it also
     * replaces the four URLs and the titles; a missing header keeps earlier URLs. A null user name
     * gives a title that starts with " | ".
     */
    public void bindData(SafeDrivingBean data) {
        if (data == null) return;

        errorView.setVisibility(View.GONE);
        coordinatorLayout.setVisibility(View.VISIBLE);

        if (data != null) {
            //设置视频列表
            setVideoList(data.getAllvideo());

            if (data.getHeader() != null) {
                fearUrl = data.getHeader().getFear_heart_url();
                speedUrl = data.getHeader().getSpeed_esthesia_url();
                blindZoneUrl = data.getHeader().getBlind_zone_url();
                riskUrl = data.getHeader().getRisk_url();

                titleView.setText(TextUtil.nullToEmpty(data.getHeader().getUser_name()) + " | " + getString(R.string.common_node_hello));
                subTitleView.setText(TextUtil.nullToEmpty(data.getHeader().getTitle()));
            }
        }
    }

    public void showError() {
        errorView.setVisibility(View.VISIBLE);
        coordinatorLayout.setVisibility(View.GONE);
    }

    /**
     * Reloads only while attached to an activity, since the presenter's request passes that
     * activity.
     */
    public void retry() {
        if (getActivity() != null) {
            getPresenter().loadData();
        }
    }

    /**
     * A null list is swapped for an empty one, so the adapter is cleared instead of given null.
     */
    private void setVideoList(List<SafeDrivingBean.AllvideoBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        adapter.setNewData(list);
    }

    /**
     * Handles 1262 and returns true for it whatever the parse result; other ids go to the base
     * class.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1262:
                ReqResult result = ResponseParser.parse(msg.obj, SafeDrivingBean.class);
                if (checkResult(result)) {
                    SafeDrivingBean safeDrivingBean = (SafeDrivingBean) result.getData();
                    bindData(safeDrivingBean);
                } else {
                    showError();
                }
                return true;
        }
        return super.handleMessage(msg);
    }
}
