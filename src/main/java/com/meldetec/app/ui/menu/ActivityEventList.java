/*
 * Shows a paged list of coupon activities for the city code stored in preferences, asking
 * ApiRequest for twenty items per page and receiving each response as message 1222 in
 * handleMessage. The page counter is shared state: nextPage raises it before loadData,
 * handleMessage uses it to choose between replacing the list (page 1) and appending to it, and a
 * failed later page rolls it back so that retry asks for the same page again. The adapter's
 * load-more callback drives further pages, and the restart button in the empty layout triggers
 * retry.
 */
package com.meldetec.app.ui.menu;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.CouponActivitiesInfo;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.adapter.EventListAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.net.ApiRequest;
import parser.ResponseParser;
import app.prefs.StudentPrefs;

import java.util.ArrayList;
import java.util.List;

public class ActivityEventList extends AdbstractBaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private LinearLayout emptyLayout;

    private TextView restartButton;

    private RecyclerView recyclerView;

    private EventListAdapter adapter;

    /**
     * Read from the "from_page" intent extra and passed unchanged with every list request.
     */
    String fromPage;

    /**
     * One-based index of the most recent request; a failure only rolls it back when it is above 1,
     * so it never drops below 1.
     */
    private int page = 1;

    private int pageSize = 20;

    private String cityCode;

    /**
     * Items from all pages loaded so far; the adapter is handed this same list on every update.
     */
    ArrayList<CouponActivitiesInfo> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fromPage = getIntent().getStringExtra("from_page");
        // Defaults to an empty string when no city has been chosen.
        cityCode = StudentPrefs.getString("key_app_choose_city_code", "");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_group_buy_special);
        super.initLayout();
        initViews();
        // The first request is for page 1, because page starts at 1.
        loadData();
    }

    public void initViews() {

        String title = StudentPrefs.getString("activity_title", "团购优惠活动");
        getTitleBar().setTitle(title);

        emptyLayout = (LinearLayout) findViewById(R.id.ll_detail_restart_loading1);
        restartButton = (TextView) findViewById(R.id.tv_detail_restart_loading1);
        restartButton.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.ptrRecyclerView_detail1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; rows arrive through setNewData in setFirstPageData and
        // appendPageData.
        adapter = new EventListAdapter(null);

        adapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.view_more;
            }

            @Override
            protected int getLoadingViewId() {
                return R.id.load_more_loading_view;
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.load_more_load_fail_view;
            }

            @Override
            protected int getLoadEndViewId() {
                return 0;
            }
        });
        recyclerView.setAdapter(adapter);
        // Passing the RecyclerView lets the adapter call onLoadMoreRequested when the list is
        // scrolled to its end.
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    /**
     * If items are already shown, the failed request was a later page whose counter handleMessage
     * has already rolled back, so nextPage asks for that page again; otherwise page 1 is reloaded.
     */
    private void retry() {
        restartButton.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        if (dataList.size() > 0) {
            nextPage();
        } else {
            loadData();
        }
    }

    private void nextPage() {
        page += 1;
        loadData();
    }

    private void showLoadFail() {
        adapter.loadMoreFail();
        emptyLayout.setVisibility(View.VISIBLE);
        restartButton.setVisibility(View.VISIBLE);
    }

    public void loadData() {
        ApiRequest.getInstance().getActIndex(getActivity(), cityCode, page, pageSize, fromPage);
    }

    /**
     * Asks for another page only while the accumulated list holds at least one full page of 20.
     * For example, a first page of 12 items ends loading with no request, while 20 items followed
     * by 5 more (25 in total) still requests page 3, and an empty page 3 then ends loading in
     * appendPageData.
     */
    public void loadMore() {
        if (dataList.size() >= pageSize) {
            nextPage();
        } else {
            adapter.loadMoreEnd();
        }

    }

    /**
     * Replaces the whole list. A first page of fewer than 5 items ends load-more at once, an empty
     * page hides the RecyclerView, and a null list only clears dataList without touching the
     * adapter or the views.
     */
    private void setFirstPageData(List<CouponActivitiesInfo> dataList2) {
        dataList.clear();
        if (dataList2 != null && dataList2.size() > 0) {
            if (dataList2.size() < 5) {
                adapter.loadMoreEnd();
            }
            dataList.addAll(dataList2);
            if (adapter != null) {
                adapter.setNewData(dataList);
            }
        } else if (dataList2 != null && dataList2.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty later page ends load-more; otherwise its items are appended and the full
     * list is set on the adapter again.
     */
    private void appendPageData(List<CouponActivitiesInfo> dataList2) {
        if (dataList2 != null) {
            if (dataList2.size() == 0) {
                adapter.loadMoreEnd();
            } else {
                if (adapter != null) {
                    dataList.addAll(dataList2);
                    adapter.setNewData(dataList);
                }
            }
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        int id = view.getId();
        if (id == R.id.tv_detail_restart_loading1) {
            retry();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        loadMore();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1222:
                dismissLoading();
                // The load-more footer is reset before the result decides whether to append, end
                // or show the failure.
                adapter.loadMoreComplete();
                ReqResult result = ResponseParser.parseList(msg.obj, CouponActivitiesInfo.class);
                if (handleResult(result)) {

                    if (page > 1) {
                        appendPageData(result.getResultList());
                    } else {
                        setFirstPageData(result.getResultList());
                    }
                } else {
                    // Undoes the nextPage increment so that retry requests the failed page rather
                    // than skipping it.
                    if (page > 1) {
                        page -= 1;
                    }
                    showLoadFail();
                }
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }


}
