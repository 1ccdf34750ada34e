/*
 * Shows the user's account detail entries as a paged list with pull-to-refresh and load-more, plus
 * a separate empty state and a retry link. A first-page request (tag "accountDetailTag1") resets
 * page to 1 and replaces the list. Each load-more request (tag "accountDetailTag2") first advances
 * page and then appends, and a failed one steps page back. details is the full list the fragment
 * keeps, and after each successful page the adapter is cleared and refilled from it. The recycler
 * and the refreshLayout wrapping a ScrollView take turns on screen: rows show the recycler, an
 * empty first page shows refreshLayout with failLayout, and errors show restartLayout.
 */
package com.meldetec.app.ui.fragment.personcenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import adapter.DetailAdapter;
import app.common.Logger;
import dialog.LoadingDialog;

import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.R;
import com.meldetec.app.bean.AccountDetailInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.jude.easyrecyclerview.PtrEasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AccountDetailFragment extends LoadNetFragment implements View.OnClickListener,
        RecyclerArrayAdapter.OnLoadMoreListener, PtrHandler {

    private static final String TAG = "AccountDetailFragment";

    public static AccountDetailFragment newInstance() {
        return new AccountDetailFragment();
    }


    private LoadingDialog loadingDialog;


    private PtrEasyRecyclerView recyclerView;
    private LinearLayout failLayout;
    private TextView reloadText;
    ScrollView scrollView;
    private PtrClassicFrameLayout refreshLayout;
    private LinearLayout restartLayout;
    private TextView restartText;

    DetailAdapter detailAdapter;
    ArrayList<AccountDetailInfo.DetailBean> details = new ArrayList<>();

    /**
     * Both values are sent as strings; pageSize stays 10 for every request.
     */
    private int page = 1;
    private int pageSize = 10;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_account_detail;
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
    public void initViews(View rootView, Bundle savedInstanceState) {

        String accountDetail = "账户明细";
        initTitle(accountDetail, 1);

        loadingDialog = new LoadingDialog(getActivity()).builder();
        failLayout = findView(R.id.ll_load_detail_fail);
        reloadText = findView(R.id.tv_reload_detail);


        restartLayout = findView(R.id.ll_detail_restart_loading);
        restartText = findView(R.id.tv_detail_restart_loading);
        restartText.setVisibility(View.GONE);
        restartText.setOnClickListener(this);


        recyclerView = findView(R.id.ptrRecyclerView_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        detailAdapter = new DetailAdapter(getContext());
        recyclerView.setAdapterWithProgress(detailAdapter);
        // The load-more footer calls this fragment's onLoadMore, which requests the next page;
        // view_nomore is the default end footer, swapped for view_nomore1 when a first page is
        // short.
        detailAdapter.setMore(R.layout.view_more, AccountDetailFragment.this);
        detailAdapter.setNoMore(R.layout.view_nomore);
        // Tapping the error footer puts the list back into its refreshing state.
        detailAdapter.setError(R.layout.view_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setRefreshing(true);
            }
        });
        // The fragment itself is the list's refresh listener, and calling onRefreshBegin here
        // starts the first-page request during view setup.
        PtrFrameLayout ptrFrameLayout = recyclerView.getPtrFrameLayout();
        recyclerView.setRefreshListener(AccountDetailFragment.this);
        onRefreshBegin(ptrFrameLayout);

        scrollView = findView(R.id.scrollView_detail);

        refreshLayout = findView(R.id.rl_modulename_refresh1);
        refreshLayout.setLastUpdateTimeRelateObject(this);

        // Pulling the outer layout, which is shown for the empty state, scrolls back to the top
        // and reloads page 1; returning true lets it be pulled from any scroll position.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                resetScrollAndReload();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return true;
            }


        });

        // Pulling feels 1.7 times heavier, and a pull past 1.2 header heights refreshes on release
        // because pullToRefresh is false. The header stays up while loading, returning to the
        // refresh position takes 200 ms, and hiding the header afterwards takes 1000 ms.
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);


    }

    /**
     * Any exception from scrolling or from starting the request is caught and only logged, so a
     * pull does not crash the page.
     */
    final void resetScrollAndReload() {
        try {
            scrollView.scrollTo(0, 0);
            loadFirstPage();
        } catch (Exception e) {
            Logger.logDebug("抓到异常了");
        }
    }


    /**
     * Used by the retry link: it hides restartLayout and its text before requesting page 1 again;
     * refreshLayout is left as onFailure set it, and handleFirstPage decides what shows next.
     */
    private void restartLoading() {
        try {
            scrollView.scrollTo(0, 0);
            restartText.setVisibility(View.GONE);
            restartLayout.setVisibility(View.GONE);
            loadFirstPage();
        } catch (Exception e) {
            Logger.logDebug("抓到异常了");
        }
    }

    @Override
    public void loadData() {

        loadFirstPage();
    }


    public void loadFirstPage() {
        postRequestWithClass("accountDetailTag1", ApiConfig.getApiUrl(), buildFirstPageParams(), AccountDetailInfo.class);
    }

    public void loadNextPage() {
        postRequestWithClass("accountDetailTag2", ApiConfig.getApiUrl(), buildNextPageParams(), AccountDetailInfo.class);
    }

    @Override
    protected void onResponse(String tag, Object tObject) {
        // Both refresh indicators are stopped for any reply, including a null one, before it is
        // routed by tag.
        refreshLayout.refreshComplete();
        recyclerView.setRefreshing(false);
        if (tObject != null) {
            if (tag.equals("accountDetailTag1")) {
                handleFirstPage(tObject);
            } else if (tag.equals("accountDetailTag2")) {
                handleNextPage(tObject);
            }
        }
    }

    @Override
    protected void onFailure(String tag, Call call, Exception e) {
        // Only a load-more failure rolls page back: e.g. page 2 failing returns page to 1, so the
        // next onLoadMore asks for 2 again. A first-page failure needs no rollback because page 1
        // is set anew for each first-page request.
        if ("accountDetailTag2".equals(tag)) {
            page = page - 1;
        }
        Logger.logDebug("获取数据失败");
        // refreshLayout is null until initViews runs, so this check keeps an early failure from
        // touching views; after that, the outer layout is hidden and the retry link is shown.
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
            refreshLayout.setVisibility(View.GONE);
            recyclerView.setRefreshing(false);
            restartLayout.setVisibility(View.VISIBLE);
            restartText.setVisibility(View.VISIBLE);
        }
    }


    private void handleFirstPage(Object tObject) {

        if (tObject instanceof AccountDetailInfo) {
            // details is cleared as soon as an AccountDetailInfo arrives, so a first-page reply of
            // this type starts a fresh list.
            details.clear();
            AccountDetailInfo accountDetailInfo = (AccountDetailInfo) tObject;
            Logger.logDebug("得到的集合的长度===" + (accountDetailInfo.getDetail() == null ? 0 : accountDetailInfo.getDetail().size()));
            recyclerView.setRefreshing(false);
            if (accountDetailInfo.getDetail() != null && accountDetailInfo.getDetail().size() > 0) {
                // A non-empty page with fewer than 5 rows switches the end footer to view_nomore1;
                // e.g. 3 rows get that footer, while 7 rows leave the footer as it was.
                if (accountDetailInfo.getDetail().size() < 5) {
                    detailAdapter.setNoMore(R.layout.view_nomore1);
                }
                refreshLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                Logger.logDebug("得到的集合的长度===" + accountDetailInfo.getDetail().size());
                details.addAll(accountDetailInfo.getDetail());
                if (detailAdapter != null) {
                    detailAdapter.clear();
                    detailAdapter.addAll(details);
                    detailAdapter.notifyDataSetChanged();
                }
            } else if (accountDetailInfo.getDetail() != null && accountDetailInfo.getDetail().size() == 0) {
                recyclerView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.VISIBLE);
            }
        } else if (tObject instanceof BaseBean) {
            refreshLayout.setVisibility(View.GONE);
            restartLayout.setVisibility(View.VISIBLE);
            BaseBean baseInfo = (BaseBean) tObject;
            Alert.toast(baseInfo.getMsg());
        }
    }

    private void handleNextPage(Object tObject) {
        if (tObject instanceof AccountDetailInfo) {
            AccountDetailInfo nextInfo = (AccountDetailInfo) tObject;
            int size = nextInfo.getDetail() == null ? 0 : nextInfo.getDetail().size();
            Logger.logDebug("得到的数据条目为===" + size);
            // An empty page ends load-more through stopMore, and page keeps its increment.
            if (size == 0) {
                detailAdapter.stopMore();
            } else {
                // New rows are appended to details and the adapter is refilled with the whole
                // list, e.g. 10 rows plus 10 new ones give 20 items.
                List<AccountDetailInfo.DetailBean> detail = nextInfo.getDetail();
                if (detailAdapter != null) {
                    details.addAll(detail);
                    detailAdapter.clear();
                    detailAdapter.addAll(details);
                    detailAdapter.notifyDataSetChanged();
                }
            }
        } else if (tObject instanceof BaseBean) {
            refreshLayout.setVisibility(View.GONE);
            restartLayout.setVisibility(View.VISIBLE);
            BaseBean baseInfo = (BaseBean) tObject;
            Alert.toast(baseInfo.getMsg());

        }
    }


    protected Map buildFirstPageParams() {
        // Resetting page here means a first-page request from any trigger restarts paging at 1.
        page = 1;
        Map map = new HashMap();
        map.put("method", "cashDetail");
        map.put("action", "profile");
        map.put("page", "" + page);
        map.put("size", "" + pageSize);
        Logger.logDebug("得到的params====" + map);
        return map;
    }

    protected Map buildNextPageParams() {
        page = page + 1;
        Map map = new HashMap();
        map.put("method", "cashDetail");
        map.put("action", "profile");
        map.put("page", "" + page);
        map.put("size", "" + pageSize);
        Logger.logDebug("得到的params====" + map);
        return map;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_detail_restart_loading:
                restartLoading();
                break;
        }
    }


    @Override
    public void onLoadMore() {

        loadNextPage();
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Used for the list's own pull: refresh starts only when the content is already scrolled
        // to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        loadFirstPage();
    }
}
