/*
 * Shows a paged, pull-to-refresh list of articles fetched with method getArticle, and opens a
 * tapped one in a web view along with share data. A refresh resets page to 1 and a load-more
 * raises it; either path calls loadArticles, which posts page and size. The response goes to
 * showArticles, which replaces the list on page 1 and appends on later pages. page, hasMore and
 * requestSeq are shared by these paths, and requestSeq lets only the newest response touch them.
 */
package com.meldetec.app.ui.main;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meldetec.app.R;
import com.meldetec.app.bean.StudyNewsBean;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.core.webview.ActivityWebView;
import com.meldetec.app.core.webview.ActivityWebView_;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import analytics.AnalyticsTracker;
import com.core.widget.DividerItemDecoration;

/**
 * 学车资讯
 */
@EActivity
public class ActivityStudyNews extends AbstractActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    SwipeRefreshLayout refreshLayout;
    private NewsAdapter adapter;
    /**
     * Page number sent with each request, starting at 1. A failed later page is stepped back so
     * that a retry asks for the same number.
     */
    private int page = 1;
    private int pageSize = 10;//每次请求多少行数据
    /**
     * Set from the size of the last reply; a full page of pageSize items keeps it true.
     */
    private boolean hasMore = true;//是否有下一页
    /**
     * Incremented per request; only the response of the latest request is applied.
     */
    private int requestSeq;

    @AfterViews
    void initViews() {

        //初始化页面UI
        setupRecycler();

        // setupRecycler must run first, because onRefresh calls into adapter, which is null until
        // then.
        refreshData();

    }

    //学车资讯摘要列表
    private void setupRecycler() {
        setTitleText("学车资讯");
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.orange_ff651a));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        adapter = new NewsAdapter(null);
        adapter.setOnLoadMoreListener(this);
        // Load-more is enabled with the same page size the requests ask for.
        adapter.openLoadMore(pageSize, true);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                StudyNewsBean.LearnCarInfo learn_car = adapter.getItem(position);
                ActivityWebView.ShareData shareData = new ActivityWebView.ShareData();
                shareData.setTitle(learn_car.getArt_title());
                shareData.setDesc(learn_car.getShare_des());
                shareData.setImageurl(learn_car.getArt_imgurl());
                shareData.setLinkurl(learn_car.getOpen_url());

                // The article's open_url is both the page shown and the link in the share data.
                ActivityWebView_.builder(ActivityStudyNews.this)
                        .withDesc(learn_car.getArt_title())
                        .withUrl(learn_car.getOpen_url())
                        .withShareData(shareData)
                        .withIntentType(1)
                        .start();

                // The event is logged after the web view has been asked to start.
                AnalyticsTracker.getInstance().onEvent(ActivityStudyNews.this,"learncarinfo_page_open");
            }
        });

        recyclerView.setAdapter(adapter);
    }

    private void refreshData() {
        showLoading(true);
        onRefresh();
    }

    private void loadArticles() {
        Map map = new HashMap<>();
        map.put("action", "sign");
        map.put("method", "getArticle");
        map.put("page", page + "");
        map.put("size", pageSize + "");
        // Example: a load-more takes seq 3, then a pull refresh takes seq 4. When the seq-3 reply
        // arrives it is dropped, so it cannot decrement page or append page 3 behind the fresh
        // page 1.
        final int seq = ++requestSeq;
        new RequestCallback<StudyNewsBean>() {

            @Override
            public void onFailure() {
                if (seq != requestSeq) return;
                refreshLayout.setRefreshing(false);
                // A failed next page is asked again by a tap on the footer, not at once.
                if (page > 1) {
                    page--;
                    adapter.loadMoreFail();
                } else {
                    // On page 1 nothing is decremented; the adapter is only told hasMore, which
                    // onRefresh set to true.
                    adapter.notifyDataChangedAfterLoadMore(hasMore);
                }
            }

            @Override
            public void onSuccess(StudyNewsBean data) {
                if (seq != requestSeq) return;
                refreshLayout.setRefreshing(false);
                showArticles(data);
            }
        }.request(false, map, StudyNewsBean.class);
    }

    /**
     * 展示数据
     */
    private void showArticles(StudyNewsBean data) {

        List<StudyNewsBean.LearnCarInfo> learn_cars = data.getData();

        // A page-1 result first empties the current list, so a refresh that returns nothing shows
        // an empty list.
        if (page == 1) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }

        if (learn_cars != null && learn_cars.size() > 0) {

            // With pageSize 10, a reply of 7 ends paging. Exactly 10 keeps it open, and if the
            // next page then comes back empty, the else branch below closes it.
            if (learn_cars.size() < pageSize) {
                hasMore = false;
            } else {
                hasMore = true;
            }

            if (page == 1) {
                // Page 1 replaces the data; later pages are appended together with the new
                // hasMore.
                adapter.setNewData(learn_cars);
            } else {
                adapter.notifyDataChangedAfterLoadMore(learn_cars, hasMore);
            }

        } else {
            hasMore = false;
            adapter.notifyDataChangedAfterLoadMore(hasMore);
        }

    }

    @Override
    public void onRefresh() {
        page = 1;
        hasMore = true;//每次刷新重置
        // Passing false tells the adapter there is no next page until the page-1 reply sets it
        // again.
        adapter.notifyDataChangedAfterLoadMore(false);
        loadArticles();
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the request so loadArticles sends the next page; onFailure lowers it
        // again.
        page++;
        loadArticles();
    }
}
