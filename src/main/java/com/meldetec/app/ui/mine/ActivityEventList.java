/*
 * Shows a pull-to-refresh, paged list of coupon activities for the city stored in preferences.
 * init reads the city code, builds the views and requests page 1. Pull-to-refresh and the retry
 * text also reload page 1, and the adapter's load-more callback requests the next page. Each
 * request builds a parameter map, signs it and runs an inner request class. That class sends
 * success to onFirstPageLoaded or onMoreLoaded and failure to the retry views or a paused
 * load-more. coupons mirrors the adapter's rows, and page is shared by the parameter builders and
 * the next-page failure handlers.
 */
package com.meldetec.app.ui.mine;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.CouponActivitiesInfo;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.ui.widget.PtrEasyRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

import adapters.EasyRecyclerAdapter;
import prefs.PreferenceUtils;
import recycler.BaseRecyclerAdapter;
import request.AbstractRequest;
import request.RequestSigner;

@EActivity
public class ActivityEventList extends AbstractActivity
        implements View.OnClickListener,
        BaseRecyclerAdapter.LoadMoreListener,
        PtrHandler{

    PtrEasyRecyclerView recyclerView;
    /**
     * 1-based index of the last requested page. buildFirstPageParams resets it,
     * buildNextPageParams advances it and a failed next page steps it back.
     */
    private int page = 1;
    /**
     * Sent to the server as "size" and compared with the total row count in loadMoreOrEnd.
     */
    private int pageSize = 10;
    EasyRecyclerAdapter adapter;
    /**
     * Holds every row loaded so far. It is emptied on each first page and appended on each next
     * page, in step with the adapter.
     */
    ArrayList<CouponActivitiesInfo.DataBean> coupons = new ArrayList<>();
    private String cityCode;
    private LinearLayout loadingLayout;
    private TextView loadingText;

    @AfterViews
    public void init() {
        // Defaults to an empty string when no city has been chosen, and is sent as city_code in
        // both page requests.
        cityCode = PreferenceUtils.getString("key_app_choose_city_code", "");
        initViews();
        loadFirstPage();


    }

    public void initViews() {
        setTitleText("团购优惠活动");
        loadingLayout = (LinearLayout) findViewById(R.id.ll_detail_restart_loading1);
        loadingText = (TextView) findViewById(R.id.tv_detail_restart_loading1);
        loadingText.setOnClickListener(this);
        recyclerView = (PtrEasyRecyclerView) findViewById(R.id.ptrRecyclerView_detail1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EasyRecyclerAdapter(this);
        recyclerView.setAdapterWithProgress(adapter);
        // This activity is the LoadMoreListener, so reaching the load-more footer calls
        // onLoadMore.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        adapter.setError(R.layout.view_error).setOnClickListener(new ErrorRetryListener(this));

        PtrFrameLayout frameLayout=recyclerView.getPtrFrameLayout();
        // The activity is also the PtrHandler, so a pull gesture ends up in onRefreshBegin.
        recyclerView.setRefreshListener(this);
        // Calls the refresh handler directly, which requests page 1.
        onRefreshBegin(frameLayout);
    }
    private void retryLoad(){
        // Hides the retry views that showLoadingView made visible before page 1 is requested
        // again.
        loadingText.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        loadFirstPage();

    }

    private void requestNextPage() {
        Map params = buildNextPageParams();
        // Signing takes the complete map, so any new parameter must be added in
        // buildNextPageParams before this call.
        RequestSigner.sign(params);
        new NextPageRequest(this).execute(false, params, CouponActivitiesInfo.class);
    }

    /**
     * Stops the refresh indicator and shows the layout whose text view calls retryLoad when
     * clicked.
     */
    final void showLoadingView(){
        recyclerView.setRefreshing(false);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
    }


    private void requestFirstPage() {
        Map params = buildFirstPageParams();
        RequestSigner.sign(params);
        new FirstPageRequest(this).execute(false, params, CouponActivitiesInfo.class);
    }


    public void loadFirstPage() {
        requestFirstPage();
    }


    public void loadMoreOrEnd() {
            // The check uses the total rows loaded, not the size of the last page. If page 1
            // returned 7 of 10, then 7 < 10 and load-more stops. After pages of 10 and 3 the total
            // is 13, so page 3 is still requested, and an empty reply then stops load-more in
            // onMoreLoaded.
            if (coupons.size() < pageSize) {
                adapter.stopMore();
            } else {

                requestNextPage();
            }
    }

    private void onFirstPageLoaded(Object responseData) {
        // coupons is emptied first so that page 1 replaces the rows rather than adding to them.
        coupons.clear();
        CouponActivitiesInfo firstPage = (CouponActivitiesInfo) responseData;
        recyclerView.setRefreshing(false);
        if (firstPage.getData() != null && firstPage.getData().size() > 0) {
            // With 1 to 4 rows the no-more footer is swapped to view_nomore1. The threshold is 5,
            // not pageSize.
            if (firstPage.getData().size() < 5) {
                adapter.setNoMore(R.layout.view_nomore1);
            }
            coupons.addAll(firstPage.getData());
            if (adapter != null) {
                adapter.clear();
                adapter.addAll(coupons);
                adapter.notifyDataSetChanged();
            }

        } else if(firstPage.getData() != null && firstPage.getData().size() == 0){

            // An empty list hides the recycler view. Null data only stops the refresh indicator.
            recyclerView.setVisibility(View.GONE);

        }
    }

    private void onMoreLoaded(Object responseData) {
        CouponActivitiesInfo nextPage = (CouponActivitiesInfo) responseData;
        if (nextPage.getData() != null) {
            // An empty page ends load-more. Null data leaves both the adapter and load-more as
            // they are.
            if (nextPage.getData().size() == 0) {
                adapter.stopMore();
            } else {
                List<CouponActivitiesInfo.DataBean> msg = nextPage.getData();
                if (adapter != null) {
                    // coupons and the adapter are appended together so that loadMoreOrEnd counts
                    // every displayed row.
                    coupons.addAll(msg);
                    adapter.addAll(msg);
                    adapter.notifyDataSetChanged();
                }

            }
        }
    }


    protected Map buildFirstPageParams() {
        // Resets page to 1, so every refresh starts again from the first page however far paging
        // had gone.
        page = 1;
        Map params = new HashMap();
        params.put("method", "index");
        params.put("action", "act");
        params.put("city_code", cityCode);
        params.put("page", "" + page);
        params.put("size", "" + pageSize);
        return params;
    }

    protected Map buildNextPageParams() {
        // The increment comes before the map is built, so the first call asks for page 2. The
        // failure handlers in NextPageRequest undo it.
        page++;
        Map params = new HashMap();
        params.put("method", "index");
        params.put("action", "act");
        params.put("city_code", cityCode);
        params.put("page", "" + page);
        params.put("size", "" + pageSize);
        return params;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_detail_restart_loading1:
                retryLoad();
                break;

        }
    }

    @Override
    public void onLoadMore() {
        loadMoreOrEnd();
    }



    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Uses the pull-to-refresh library's default check for whether the content can be pulled
        // down.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Page 1 is reloaded, which also resets page through buildFirstPageParams.
        loadFirstPage();
    }


    class NextPageRequest extends AbstractRequest {

        public NextPageRequest(Activity activity) {
            super(activity);
        }

        @Override
        protected void onResponse(Object responseData) {
            // Any rows returned are appended after the existing ones.
            onMoreLoaded(responseData);
        }

        /**
         * Any next-page failure steps page back and pauses load-more instead of ending it, so a
         * retry asks for the same page again.
         */
        @Override
        public void onIOError() {
            page--;
            adapter.pauseMore();
        }

        @Override
        public void onError(int errorCode, String message) {
            page--;
            adapter.pauseMore();

        }

        @Override
        public void onException(Exception error) {
            page--;
            adapter.pauseMore();
        }

    }

    /**
     * A failed first page shows the retry views instead of the adapter's error layout. page stays
     * at 1.
     */
    class FirstPageRequest extends AbstractRequest {

        public FirstPageRequest(Activity activity) {
            super(activity);
        }

        @Override
        protected void onResponse(Object responseData) {
           // On success the list is replaced with page 1.
           onFirstPageLoaded(responseData);

        }

        @Override
        public void onIOError() {
            showLoadingView();
        }

        @Override
        public void onError(int errorCode, String message) {
            showLoadingView();

        }

        @Override
        public void onException(Exception error) {
            showLoadingView();
        }

    }

}
