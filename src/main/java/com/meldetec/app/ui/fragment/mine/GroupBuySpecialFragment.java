/*
 * Shows a pull-to-refresh, paged list of coupon activities for the city code saved in preferences.
 * Pull-down refresh, view setup, loadData and the restart text all request page 1 under tag
 * couponActivitiesTag1. The adapter's load-more callback requests later pages under
 * couponActivitiesTag2. onResponse routes each result by tag: showData replaces the list and
 * appendData adds to it. The page counter is shared state: building first-page params resets it to
 * 1, building next-page params increments it, and a failed next-page request steps it back.
 * couponList mirrors the adapter's items and decides whether another page is requested.
 */
package com.meldetec.app.ui.fragment.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.R;
import com.meldetec.app.bean.CouponActivitiesInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.jude.easyrecyclerview.PtrEasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import adapter.CouponAdapter2;
import app.common.Logger;
import app.prefs.StudentPrefs;
import dialog.LoadingDialog;

/**
 * 描述：团购优惠
 */
public class GroupBuySpecialFragment extends LoadNetFragment implements View.OnClickListener, RecyclerArrayAdapter.OnLoadMoreListener, PtrHandler {

    private static final String TAG = "GroupBuySpecialFragment";
    private LoadingDialog loadingDialog;
    private LinearLayout loadingLayout;
    private PtrClassicFrameLayout ptrFrameLayout;
    private TextView restartText;
    private ScrollView scrollView;
    private PtrEasyRecyclerView recyclerView;
    private TextView loadingTextView;
    CouponAdapter2 adapter;
    private String cityCode;

    /**
     * Number of the last page requested. It starts at 1 and is changed only by the two param
     * builders and by onFailure for a failed next page.
     */
    private int page = 1;
    /**
     * Sent as size with every request, and also the threshold that loadNextPage compares the total
     * list length against.
     */
    private int pageSize = 10;
    /**
     * Kept in step with the adapter: showData replaces its contents and appendData adds to it, so
     * its size is the total loaded across all pages.
     */
    ArrayList<CouponActivitiesInfo> couponList = new ArrayList<>();

    public static GroupBuySpecialFragment newInstance() {
        return new GroupBuySpecialFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here and reused as city_code by every request built below.
        cityCode = StudentPrefs.getString("key_app_choose_city_code", "");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_buy_special_ptr;
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        initTitle("团购优惠活动", 1);
        loadingDialog = new LoadingDialog(getActivity()).builder();
        loadingLayout = findView(R.id.ll_detail_restart_loading1);
        restartText = findView(R.id.tv_detail_restart_loading1);
        restartText.setOnClickListener(this);
        recyclerView = findView(R.id.ptrRecyclerView_detail1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CouponAdapter2(getContext());
        recyclerView.setAdapterWithProgress(adapter);
        // The more footer calls onLoadMore when it is reached. The error footer's retry listener
        // turns it back on through resumeMore.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        adapter.setError(R.layout.view_error).setOnClickListener(new RetryClickListener(this));
        PtrFrameLayout frame = recyclerView.getPtrFrameLayout();
        recyclerView.setRefreshListener(this);
        // Starts the first-page request as soon as the views are ready, without showing the
        // loading dialog.
        onRefreshBegin(frame);
    }

    /**
     * Runs from the restart text after a failure. It hides the restart text and its layout, then
     * requests page 1 again.
     */
    private void restartLoad() {
        try {
            // 布局中可能没有 ScrollView
            if (scrollView != null) {
                scrollView.scrollTo(0, 0);
            }
            restartText.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            loadFirstPage();
        } catch (Exception e) {

        }
    }

    @Override
    public void loadData() {
        // Unlike the pull-to-refresh path, this load shows the dialog, which onResponse or
        // onFailure dismisses.
        loadingDialog.show();
        loadFirstPage();
    }

    /**
     * 加载首页
     */
    public void loadFirstPage() {
        postRequestWithClass("couponActivitiesTag1", ApiConfig.getApiUrl(), buildFirstPageParams(), CouponActivitiesInfo[].class);
    }

    /**
     * 加载下一页
     */
    public void loadNextPage() {
        // The check uses the total list size, not the last page's size. With pageSize 10, a first
        // page of 10 and a second of 3 leave 13 items, so another page is still requested, and an
        // empty reply then stops the footer in appendData. A first page of 7 stops paging at once.
        if (couponList.size() >= pageSize) {
            postRequestWithClass("couponActivitiesTag2", ApiConfig.getApiUrl(), buildNextPageParams(), CouponActivitiesInfo[].class);
        } else {
            adapter.stopMore();
        }
    }

    @Override
    protected void onResponse(String tag, Object result) {
        // The dialog and the refresh indicator are reset for every response, including a null one
        // that is otherwise ignored.
        loadingDialog.dismiss();
        recyclerView.setRefreshing(false);
        if (result != null) {
            if (tag.equals("couponActivitiesTag1")) {
                showData(result);
            } else if (tag.equals("couponActivitiesTag2")) {
                appendData(result);
            }
        }
    }


    @Override
    protected void onFailure(String tag, Call call, Exception e) {
        if ("couponActivitiesTag2".equals(tag)) {
            // Steps page back by one, undoing the increment in buildNextPageParams, when a
            // next-page request fails.
            page -= 1;
        }
        loadingDialog.dismiss();
        Logger.logDebug("获取数据失败");
        recyclerView.setRefreshing(false);
        // Any failure, whether on the first page or a later one, shows the restart text, and
        // clicking it runs restartLoad.
        loadingLayout.setVisibility(View.VISIBLE);
        restartText.setVisibility(View.VISIBLE);

    }

    /**
     * 从头显示数据（刷新数据）
     */
    private void showData(Object result) {
        if (result instanceof CouponActivitiesInfo[]) {
            //首先将list清空
            couponList.clear();
            List<CouponActivitiesInfo> data = Arrays.asList((CouponActivitiesInfo[]) result);
            Logger.logDebug("得到的集合的长度===" + data.size());

            recyclerView.setRefreshing(false);
            if (data != null && data.size() > 0) {

                // A first page with fewer than 5 items swaps the no-more footer layout to
                // view_nomore1.
                if (data.size() < 5) {
                    adapter.setNoMore(R.layout.view_nomore1);
                }
                Logger.logDebug("得到的集合的长度===" + data.size());
                couponList.addAll(data);
                if (adapter != null) {
                    // Turns load-more back on in case an earlier stopMore turned it off before
                    // this refresh.
                    adapter.resumeMore();
                    //数据集合赋值
                    adapter.clear();
                    adapter.addAll(couponList);
                    adapter.notifyDataSetChanged();
                }

            } else if ((data != null && data.size() == 0)) {
                //返回数据为0，隐藏列表
                recyclerView.setVisibility(View.GONE);
            }

        } else if (result instanceof BaseBean) {
            // A BaseBean reply carries a server message instead of an array, so that message is
            // toasted and loadingLayout is shown.
            loadingLayout.setVisibility(View.VISIBLE);
            Alert.toast(((BaseBean) result).getMsg());
        }
    }


    /**
     * 追加数据（加载数据）
     */
    private void appendData(Object result) {
        if (result instanceof CouponActivitiesInfo[]) {
            List<CouponActivitiesInfo> dataList = Arrays.asList((CouponActivitiesInfo[]) result);
            int dateSize = dataList.size();
            Logger.logDebug("得到的数据条目为===" + dateSize);
            // An empty page ends paging. This is how the requests from loadNextPage stop once the
            // total has passed pageSize.
            if (dateSize == 0) {//数据为0，不刷新

                adapter.stopMore();
            } else {//刷新集合

                if (adapter != null) {
                    //数据列表
                    couponList.addAll(dataList);
                    // Only the new page is added to the adapter, and couponList gets the same
                    // items so the two stay in step.
                    adapter.resumeMore();
                    adapter.addAll(dataList);
                    adapter.notifyDataSetChanged();
                }
            }

        } else if (result instanceof BaseBean) {
            loadingLayout.setVisibility(View.VISIBLE);
            Alert.toast(((BaseBean) result).getMsg());
        }

    }


    protected Map buildFirstPageParams() {
        // Resetting to 1 here makes every refresh start over, however far paging had gone.
        page = 1;
        Map<String, String> params = new HashMap<>();
        params.put("method", "index");
        params.put("action", "act");
        params.put("city_code", cityCode);
        params.put("page", page + "");
        params.put("size", pageSize + "");
        Logger.logDebug("得到的params====" + params);
        return params;

    }

    protected Map buildNextPageParams() {
        // Incremented before the request goes out, so page 2 is sent after page 1. onFailure
        // undoes this if the request fails.
        page++;
        Map<String, String> params = new HashMap<>();
        params.put("method", "index");
        params.put("action", "act");
        params.put("city_code", cityCode);
        params.put("page", page + "");
        params.put("size", pageSize + "");
        Logger.logDebug("得到的params====" + params);
        return params;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_detail_restart_loading1:
                restartLoad();
                break;

            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {
        loadNextPage();
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View
            header) {
        // Pull-down refresh is allowed only when the list content can be pulled down, as decided
        // by the library's default check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        loadFirstPage();
    }

    /**
     * A tap on the list's error footer asks the list for its next page again.
     */
    static class RetryClickListener implements View.OnClickListener {

        private final GroupBuySpecialFragment fragment;

        RetryClickListener(GroupBuySpecialFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // adapter is set in initViews before this listener is attached, so it is non-null by
            // the time the footer can be tapped.
            fragment.adapter.resumeMore();
        }
    }
}
