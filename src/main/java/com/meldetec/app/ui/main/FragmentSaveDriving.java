/*
 * Shows a safe-driving page made of a collapsing header with a greeting and a title, four topic
 * tiles that open web pages, and a vertical list of videos. initViews binds the views, fades the
 * titles as the app bar collapses, registers the fragment as click listener and installs an
 * adapter with no data. loadData posts the getSafeDrivingVideo action. On success it fills the
 * list, stores the four topic URLs and sets the header text. Any error or unexpected response type
 * swaps the content for an error view, and tapping that view retries the request.
 */
package com.meldetec.app.ui.main;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.core.widget.DividerItemDecoration;
import com.meldetec.app.R;
import com.meldetec.app.bean.SafeDrivingBean;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.core.webview.ActivityWebView_;
import com.meldetec.app.ui.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.Logger;
import app.util.DensityUtil;
import app.util.TextUtil;
import network.RequestCallback;
import okhttp3.Call;

public class FragmentSaveDriving extends BaseFragment {

    RecyclerView recyclerView;
    TextView titleText;
    TextView subTitleText;
    AppBarLayout appBarLayout;
    CoordinatorLayout coordinatorLayout;
    SafeDrivingAdapter adapter;
    String speedUrl;
    String fearUrl;
    String blindZoneUrl;
    String riskUrl;
    View errorView;
    private View eyeView;
    private View watchView;
    private View speedView;
    private View fearView;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_savedriving;
    }

    @Override
    public String getFragmentName() {
        return getString(R.string.save_driving);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        //数据和列表
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_video);

        //布局切换等
        titleText = (TextView) view.findViewById(R.id.title);
        subTitleText = (TextView) view.findViewById(R.id.sub_title);
        errorView = view.findViewById(R.id.ll_error_view);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorlayout);
        // Starts in the content state; the error view shows only after a failed request.
        errorView.setVisibility(View.GONE);
        coordinatorLayout.setVisibility(View.VISIBLE);

        eyeView = view.findViewById(R.id.eye);
        watchView = view.findViewById(R.id.watch);
        speedView = view.findViewById(R.id.speed);
        fearView = view.findViewById(R.id.fear);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {


                Logger.logDebug("appBarLayout==verticalOffset=" + i + ",max==" + appBarLayout.getTotalScrollRange());

                int maxDistance = appBarLayout.getTotalScrollRange();
                // The offset is zero or negative while collapsing, so its absolute value over the
                // scroll range gives the collapsed fraction. An offset of -150 in a range of 300
                // gives 0.5, so both titles fade to half opacity, and full collapse makes them
                // invisible.
                float v = (float) Math.abs(i) / (float) maxDistance;

                subTitleText.setAlpha(1 - v);

                titleText.setAlpha(1 - v);
            }
        });
        // The fragment itself handles all five clicks in onClick, keyed by view id.
        eyeView.setOnClickListener(this);

        watchView.setOnClickListener(this);

        speedView.setOnClickListener(this);
        fearView.setOnClickListener(this);

        errorView.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Spaces the rows with a 30dp divider drawn in white.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL, DensityUtil.dpToPx(getActivity(), 30.0F), ContextCompat.getColor(getActivity(), R.color.white)));

        // Starts empty; showVideos replaces the data once a response arrives.
        adapter = new SafeDrivingAdapter(null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.speed:


                // Each tile does nothing until loadData has stored its URL, so taps before a
                // successful response, or with an empty URL, are ignored.
                if (!TextUtils.isEmpty(speedUrl)) {
                    ActivityWebView_.builder(getActivity()).withDesc("对速度有感知力").withNoOverrideTitle(true)
                            .withUrl(speedUrl).start();
                }

                break;
            case R.id.eye:

                if (!TextUtils.isEmpty(blindZoneUrl)) {

                    ActivityWebView_.builder(getActivity()).withDesc("对盲区有概念").withNoOverrideTitle(true)
                            .withUrl(blindZoneUrl).start();

                }

                break;
            case R.id.watch:


                if (!TextUtils.isEmpty(riskUrl)) {

                    ActivityWebView_.builder(getActivity()).withDesc("对风险有预判").withNoOverrideTitle(true)
                            .withUrl(riskUrl).start();

                }

                break;

            case R.id.fear:

                if (!TextUtils.isEmpty(fearUrl)) {

                    ActivityWebView_.builder(getActivity()).withDesc("对开车有敬畏心").withNoOverrideTitle(true)
                            .withUrl(fearUrl).start();

                }

                break;

            case R.id.ll_error_view:

                // Tapping the error view repeats the request; loadData turns the content back on
                // when it succeeds.
                loadData();
                break;
            default:
                break;
        }


    }

    @Override
    public void loadData() {

        // The fragment must be attached: the request is sent for its activity.
        Map<String, String> map = new HashMap<>();

        // Both pairs are sent with the request tagged getSafeDrivingVideo to
        // ApiConfig.getApiUrl(), and the reply is expected as a SafeDrivingBean.
        map.put("action", "subject_ali");
        map.put("method", "getSafeDrivingVideo");


        getRequestManager().request("getSafeDrivingVideo", "post", ApiConfig.getApiUrl(), map, null, new RequestCallback() {
            @Override
            public void onSuccess(String tag, Object response) {
                // A refusal comes as a plain BaseBean: it is an error.
                if (!(response instanceof SafeDrivingBean)) {
                    // Reuses the error handler, so a response of another type shows the error view
                    // just as a network failure does.
                    onError(tag, null, null);
                    return;
                }

                errorView.setVisibility(View.GONE);
                coordinatorLayout.setVisibility(View.VISIBLE);

                SafeDrivingBean data = (SafeDrivingBean) response;
                if (data != null) {

                    // Called before the header check, so the video list updates even when the
                    // header is missing.
                    showVideos(data.getAllvideo());

                    if (data.getHeader() != null) {

                        // With a null header the URLs keep their earlier values, so the tiles keep
                        // opening the pages from the last full response.
                        fearUrl = data.getHeader().getFear_heart_url();
                        speedUrl = data.getHeader().getSpeed_esthesia_url();
                        blindZoneUrl = data.getHeader().getBlind_zone_url();
                        riskUrl = data.getHeader().getRisk_url();


                        titleText.setText(TextUtil.nullToEmpty(data.getHeader().getUser_name()) + " | 你好");
                        subTitleText.setText(TextUtil.nullToEmpty(data.getHeader().getTitle()));

                    }

                }

            }

            @Override
            public void onError(String tag, Call call, Exception e) {
                // Hides the content and the list until a later request succeeds.
                errorView.setVisibility(View.VISIBLE);
                coordinatorLayout.setVisibility(View.GONE);
            }
        }, SafeDrivingBean.class, 0, getActivity());

    }

    public void reload() {
        // Skips the request while the fragment is detached, because loadData sends it for getActivity().
        if (getActivity() != null) {
            loadData();
        }
    }

    final void showVideos(List<SafeDrivingBean.AllvideoBean> banners) {

        // A null list is replaced by an empty one, so the adapter is cleared instead of receiving
        // null.
        if (banners == null) {
            banners = new ArrayList<>();
        }

        adapter.setNewData(banners);

    }


}
