/*
 * Lists the user's account cash details in a paged list with pull-to-refresh and load-more.
 * onRefresh resets page to 1, and loadData asks ApiRequest for that page. The reply comes back
 * through handleMessage as message 1134, is parsed into AccountDetailInfo and goes to
 * showAccountDetail, which replaces the rows on page 1 and appends them on any later page. The
 * page field is shared by all of these, so the order of increment, request and reply matters. An
 * intentType of 1 also shows a wallet link that opens ActivityPersonWallet and closes this screen.
 */
package com.meldetec.app.ui.personal_center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.TextUtil;

import parser.ResponseParser;

import app.net.ApiRequest;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.core.http.ReqResult;
import com.core.widget.DividerItemDecoration;
import com.meldetec.app.R;
import com.meldetec.app.bean.AccountDetailInfo;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.adapter.AccountDetailAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ActivityAccountDetail extends AdbstractBaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    LinearLayout contentLayout;//内容布局
    TextView walletView;//我的钱包
    int intentType;
    TextView moneyView;//账户余额
    RelativeLayout emptyView;//空布局

    private View headerView;
    private AccountDetailAdapter adapter;
    private int page = 1, pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the value 1 shows the wallet link; a missing extra reads as 0 and hides it.
        intentType = getIntent().getIntExtra("intentType", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_account_detail);
        super.initLayout();
        initViews();
        // The first page is requested only after the adapter and layouts exist, because the reply
        // path in showAccountDetail uses them.
        onRefresh();
    }

    public void initViews() {
        getTitleBar().setTitle(getResources().getString(R.string.accountdetail));

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        walletView = (TextView) findViewById(R.id.tv_my_wallet);
        emptyView = (RelativeLayout) findViewById(R.id.ll_empty_view);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors
                (ContextCompat.getColor(this, R.color.orange_ff651a));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // The adapter starts with no rows; setNewData and addData in showAccountDetail fill it.
        adapter = new AccountDetailAdapter(null);
        adapter.setOnLoadMoreListener(this, recyclerView);

        //添加headerview
        headerView = View.inflate(this, R.layout.header_account_detail, null);
        moneyView = (TextView) headerView.findViewById(R.id.tv_money);
        // The balance header sits inside the adapter, so it scrolls with the rows and stays in
        // place when the rows are cleared.
        adapter.addHeaderView(headerView);

        recyclerView.setAdapter(adapter);

        if (intentType == 1) {
            walletView.setVisibility(View.VISIBLE);
        } else {
            walletView.setVisibility(View.GONE);
        }

        // The content stays hidden behind the empty view until a reply with data arrives.
        contentLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);

        walletView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                startActivity(new Intent(getActivity(), ActivityPersonWallet.class));
                // This screen closes as the wallet opens, so it is not left underneath it.
                finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
        // The counter is advanced before the request and stepped back if that page fails.
        // showAccountDetail treats any page other than 1 as an append.
        page++;
        loadData();
    }

    private void loadData() {
        showLoading(true);
        // This only sends the request; the result arrives later in handleMessage, which also
        // dismisses the loading indicator.
        ApiRequest.getInstance().getCashDetail(getActivity(), page, pageSize);
    }

    private void showAccountDetail(AccountDetailInfo accountDetailInfo) {
        // A successful reply without data changes nothing, so the current list or empty view stays
        // as it is.
        if (accountDetailInfo != null) {
            contentLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            //设置金额
            moneyView.setText(TextUtil.nullToEmpty(accountDetailInfo.getPrice()));

            List detail = accountDetailInfo.getDetail();

            // Old rows are cleared first, so a refresh that returns no rows still empties the
            // list.
            if (page == 1) {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
            }

            if (detail != null && detail.size() > 0) {
                if (page == 1) {
                    adapter.setNewData(detail);
                } else {
                    adapter.addData(detail);
                    adapter.loadMoreComplete();
                }
                // A short page means the last page. For example, 7 rows against pageSize 20 stops
                // further load-more calls. It comes last, so setNewData or loadMoreComplete does
                // not undo it.
                if (detail.size() < pageSize) {
                    adapter.loadMoreEnd();
                }
            } else {
                // An empty page ends load-more; on page 1 it also brings the empty view back.
                adapter.loadMoreEnd();
                if (page == 1) {
                    contentLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1134:
                dismissLoading();
                // The refresh spinner stops whether the request succeeded or not.
                refreshLayout.setRefreshing(false);
                ReqResult accountDetailResult = ResponseParser.parse(msg.obj, AccountDetailInfo.class);
                if (handleResult(accountDetailResult)) {
                    AccountDetailInfo accountDetailInfo = (AccountDetailInfo) accountDetailResult.getData();
                    showAccountDetail(accountDetailInfo);
                } else if (page > 1) {
                    page--;
                    adapter.loadMoreFail();
                }
                break;
            default:
                // Any other message id is left to the base class.
                return super.handleMessage(msg);
        }
        return true;
    }
}
