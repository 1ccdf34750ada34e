/*
 * Shows the user's notifications in pages of 20. It asks for page 1 on start and on
 * pull-to-refresh, and for the next page when the list scrolls to its end. Every 1200 reply goes
 * through showMessages, which replaces the data for page 1 and appends it for later pages. A
 * failed later page, or one lost with a -1 message, steps pageIndex back and lets the user retry.
 * Closing the screen always returns RESULT_OK.
 */
package com.meldetec.app.ui.main;

import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.BeanMessageList;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.adapter.AdapterMessageList;

import java.util.List;

import app.net.ApiRequest;
import parser.ResponseParser;

/**
 * 通知消息列表
 */

public class ActivityMessageList extends AdbstractBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {


    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;


    private AdapterMessageList adapter;
    /**
     * 1-based page being requested; raised before a load-more request and lowered again when that
     * request fails.
     */
    private int pageIndex = 1;
    private int pageSize = 20;    // 每页条数

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_message_list);
        super.initLayout();
        initViews();
        loadMessages();
    }


    // 初始化界面数据
    void initViews() {
        getTitleBar().setTitle("通知消息");
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        swipeRefresh.setOnRefreshListener(this);
        showLoading(true);
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.orange_ff651a));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; the first reply fills it.
        adapter = new AdapterMessageList(null);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    private void loadMessages() {
        ApiRequest.getInstance().getUserMessageList(getContext(), pageIndex, pageSize);

    }


    // 展示列表内容
    private void showMessages(List<BeanMessageList> messageList) {

        if (messageList != null && messageList.size() > 0) {
            if (pageIndex == 1) {
                adapter.setNewData(messageList);
                adapter.disableLoadMoreIfNotFullPage();
            } else {
                adapter.addData(messageList);
                adapter.loadMoreComplete();
            }
            // A short page means no more data: 12 items against a page size of 20 ends loading
            // more.
            if (messageList.size() < pageSize) {
                adapter.loadMoreEnd();
            }
        } else {
            // An empty or null page 1 clears the list; an empty later page ends loading more.
            if (pageIndex == 1) {
                adapter.setNewData(messageList);
            } else {
                adapter.loadMoreEnd(false);
            }
        }
    }


    /*
     * 加载数据
     */
    @Override
    public void onRefresh() {

        // Refresh starts over at page 1, so its reply replaces the list.
        pageIndex = 1;
        loadMessages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onLoadMoreRequested() {

        // Raised before the request so the reply is taken as the next page; for example, 1 becomes
        // 2.
        pageIndex++;
        loadMessages();
    }

    @Override
    public void finish() {
        // Every way out reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        ReqResult<BeanMessageList> ReqResult = null;
        switch (msg.what) {
            case 1200:
                //获取用户消息列表
                dismissLoading();
                // Both the loading view and the refresh spinner are stopped on every reply,
                // whatever its result.
                swipeRefresh.setRefreshing(false);


                ReqResult = ResponseParser.parseList(msg.obj, BeanMessageList.class);

                if (handleResult(ReqResult)) {
                    showMessages(ReqResult.getResultList());
                } else if (pageIndex > 1) {
                    // A failed load-more restores the page index and offers a retry.
                    pageIndex--;
                    adapter.loadMoreFail();
                } else {
                    // A failed first page is handled like an empty page.
                    showMessages(null);
                }
                break;

            case -1:
                // A load-more lost on the network (obj is its 1200) also restores the page index
                // and offers a retry.
                if (Integer.valueOf(1200).equals(msg.obj) && pageIndex > 1) {
                    pageIndex--;
                    adapter.loadMoreFail();
                }
                // Passed to the base handler as well, so it also sees the message.
                return super.handleMessage(msg);

            default:
                return super.handleMessage(msg);
        }
        return true;
    }


}
