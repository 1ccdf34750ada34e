/*
 * Shows a paged, searchable list of group-buy entries for the city stored in preferences, with
 * pull-to-refresh and scroll-to-load-more. Every load path ends in requestGroupList, which sends
 * the page number, page size, city code and current search text. The result is shown only when
 * handleMessage parses it and hands the list to showGroupList. The shared pageNum decides whether
 * a result replaces the list (page 1) or is appended, so onRefresh resets it and
 * onLoadMoreRequested advances it before each request. restartCount, raised by onPageRestart and
 * cleared after a successful load, gates automatic refreshes in onResume.
 */
package com.meldetec.app.ui.group_by;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import parser.ResponseParser;

import app.net.ApiRequest;

import app.prefs.StudentPrefs;

import app.util.DensityUtil;

import dialog.ActionItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.core.http.ReqResult;
import com.core.widget.DividerItemDecoration;
import com.core.wigets.Alert;
import com.core.wigets.TextWatcherExt;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.GroupByListBean;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.menu.ActivityEventList;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ActivityGroupList extends AdbstractBaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    EditText searchEditText;

    TextView searchButton;

    RecyclerView recyclerView;

    SwipeRefreshLayout swipeRefreshLayout;

    LinearLayout emptyView;


    /**
     * Page currently requested, counted from 1; page 1 means a fresh list and higher pages are
     * appended.
     */
    private int pageNum = 1;

    /**
     * Page size sent with each request; a page shorter than this marks the end of load-more.
     */
    private int pageSize = 20;

    private GroupByListAdapter adapter;

    private int restartCount;

    @Override
    protected void initLayout() {
        // initViews looks up views from this layout, so it must run after setContentView.
        setContentView(R.layout.activity_group_by_list);
        super.initLayout();
        initViews();
    }

    void initViews() {
        getTitleBar().setTitleWithAction("团购列表", new ActionItem("开团", new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                Intent intent = new Intent(getActivity(), ActivityEventList.class);
                intent.putExtra("from_page", "1");
                startActivity(intent);
            }
        }));

        searchEditText = (EditText) findViewById(R.id.searchEdittext);
        searchButton = (TextView) findViewById(R.id.searchButton);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty_view);
        searchButton.setOnClickListener(this);
        emptyView.setVisibility(View.GONE);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.orange_ff651a));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1, DensityUtil.dpToPx(this, 10), ContextCompat.getColor(this, R.color.backgrund_color)));

        // Starts with no data; rows arrive from showGroupList. Load-more is bound to the recycler
        // view, so scrolling to the end calls onLoadMoreRequested.
        adapter = new GroupByListAdapter(null);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the item from the activity's adapter field; a null item opens nothing.
                GroupByListBean bean = ActivityGroupList.this.adapter.getItem(position);
                if (bean != null) {
                    Intent intent = new Intent(getActivity(), ActivityGroupJoin.class);
                    intent.putExtra("ag_id", bean.getAct_group_id());
                    startActivity(intent);
                }
            }
        });
        addSearchTextWatcher();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes when an account token is present, or when no restart has been counted since
        // the last successful load; without a token, a page that has restarted keeps its old list
        // on resume.
        if (!TextUtils.isEmpty(QXCApplication.getInstance().getAccount().getToken()) || restartCount == 0) {
            refreshData();
        }
    }

    @Override
    protected void onPageRestart() {
        super.onPageRestart();
        restartCount++;
    }

    public void refreshData() {
        showLoading(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        requestGroupList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advanced before the request; requestGroupList steps it back if no city is chosen.
        pageNum++;
        requestGroupList();
    }

    private void addSearchTextWatcher() {
        searchEditText.addTextChangedListener(new TextWatcherExt() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the search box reloads page 1 unfiltered, because every request sends
                // the box's current text.
                if (TextUtils.isEmpty(s)) {
                    refreshData();
                }
            }
        });
    }

    private void performSearch() {
        if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
            refreshData();
        } else {
            Alert.toast("搜索内容不能为空!");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int resId = v.getId();
        if (resId == R.id.searchButton) {
            performSearch();
        }
    }

    private void requestGroupList() {
        String cityCode = StudentPrefs.getString("key_app_choose_city_code", "");
        // Without a chosen city no request is sent: loading indicators stop, and a pending
        // load-more is completed with pageNum rolled back so the next attempt asks for the same
        // page. Example: at page 3 the load-more increment gives 4, and this branch restores 3.
        if (TextUtils.isEmpty(cityCode)) {
            showMessage("请先到主界面选择城市！");
            dismissLoading();
            swipeRefreshLayout.setRefreshing(false);
            if (pageNum > 1) {
                pageNum--;
                adapter.loadMoreComplete();
            }
            return;
        }
        ApiRequest.getInstance().getActGroupList(getActivity(), pageNum, pageSize, cityCode, searchEditText.getText().toString());
    }

    private void showGroupList(List<GroupByListBean> list) {
        emptyView.setVisibility(View.GONE);
        // Page 1 replaces everything, so stale rows are dropped even when the new page is empty.
        if (pageNum == 1) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        if (list != null && list.size() > 0) {
            if (pageNum == 1) {
                adapter.setNewData(list);
            } else {
                adapter.addData(list);
                adapter.loadMoreComplete();
            }
            // Example with pageSize 20: a page of 20 rows may have more after it, while a page of
            // 12 rows ends load-more.
            if (list.size() < pageSize) {
                adapter.loadMoreEnd();
            }
        } else {
            // An empty first page shows the empty view; an empty later page ends load-more.
            if (pageNum == 1) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                adapter.loadMoreEnd();
            }
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Both indicators are stopped before parsing, so they end whatever the outcome.
            case 1238:
                dismissLoading();
                swipeRefreshLayout.setRefreshing(false);
                ReqResult result = ResponseParser.parseList(msg.obj, GroupByListBean.class);
                // A failed result is shown as an empty list: on page 1 the list is cleared and the
                // empty view shown, on later pages load-more ends.
                if (handleResult(result)) {
                    // A successful load clears restartCount, so a later resume refreshes again
                    // even without a token.
                    restartCount = 0;
                    showGroupList(result.getResultList());
                } else {
                    showGroupList((List<GroupByListBean>) null);
                }
                break;
            default:
                return super.handleMessage(msg);
        }
        // Returning true marks the message as handled; other codes go to the base class.
        return true;
    }
}
