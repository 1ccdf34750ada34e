/*
 * Displays one coach's profile header and a paged list of student evaluations for the coachId
 * taken from the launching intent. loadData sends a coach detail request and a first-page comments
 * request, and their responses arrive in handleMessage as messages 1066 and 1068. handleMessage
 * parses each response and passes it to showCoachDetail or showEvaluates. currentPage is the
 * shared state: onRefresh resets it to 1, onLoadMoreRequested increments it before each request,
 * and showEvaluates reads it to choose between replacing and appending rows. The profile,
 * introduction and tag cloud sit in a header view added to the adapter, so they scroll with the
 * list.
 */
package com.meldetec.app.ui.place;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.ApiRequest;
import app.util.TextUtil;

import parser.ResponseParser;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.core.http.ReqResult;
import com.core.widget.DividerItemDecoration;
import com.meldetec.app.R;
import com.meldetec.app.bean.CoachDataBean;
import com.meldetec.app.bean.CoachEvaluateInfo;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.adapter.CoachEvaluateAdapter;
import com.meldetec.app.ui.widget.CoachSimpleHeadView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * 教练信息
 */
public class ActivityCoachDetail extends AdbstractBaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    String coachId;
    private CoachEvaluateAdapter evaluateAdapter;


    private View headerView;
    private CoachSimpleHeadView coachHeadView;
    private LinearLayout introductionLayout,evaluateTagLayout;
    private TextView evaluateTitleView,introductionView;
    private TagFlowLayout tagFlowLayout;
    private RelativeLayout pullLayout;
    private LinearLayout studentEvaluateLayout;

    private int currentPage=1;
    /**
     * pageSize is both the requested page length and the threshold in showEvaluates: a page
     * shorter than 20 ends load-more.
     */
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // coachId is assigned before super.onCreate so that it is already set if the base class
        // triggers initLayout, whose loadData sends it with both requests.
        coachId = getIntent().getStringExtra("coachId");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_coach_detail);
        super.initLayout();
        initViews();
        loadData();
    }

    public void initViews(){
        getTitleBar().setTitle(getResources().getString(R.string.coach_detail));
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this,
                R.color.orange_ff651a));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        // The adapter starts without data; rows arrive only through setNewData or addData in
        // showEvaluates.
        evaluateAdapter = new CoachEvaluateAdapter(null);
        // Binding to recyclerView makes the adapter call onLoadMoreRequested when the user scrolls
        // to the end of the list.
        evaluateAdapter.setOnLoadMoreListener(this, recyclerView);

        headerView = View.inflate(this,R.layout.header_coach_detail,null);

        coachHeadView = (CoachSimpleHeadView)headerView.findViewById(R.id.coachheadview);
        introductionLayout = (LinearLayout) headerView.findViewById(R.id.ll_introduction);
        evaluateTagLayout = (LinearLayout) headerView.findViewById(R.id.ll_evaluate_tag);
        evaluateTitleView = (TextView) headerView.findViewById(R.id.tv_title_evaluate);
        introductionView = (TextView) headerView.findViewById(R.id.tv_content_introduction);
        tagFlowLayout = (TagFlowLayout)headerView.findViewById(R.id.tag_flowlayout);
        pullLayout = (RelativeLayout)headerView.findViewById(R.id.rl_pull);
        studentEvaluateLayout = (LinearLayout) headerView.findViewById(R.id.ll_student_evaluate);

        // Added as a header, this view stays above the evaluation rows even when the data list is
        // cleared.
        evaluateAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(evaluateAdapter);
    }

    public void loadData(){
        // The loading indicator is dismissed by whichever response, 1066 or 1068, arrives first.
        showLoading(true);
        ApiRequest.getInstance().getCoachDetail(getActivity(),coachId);
        // The comments request for page 1 is sent right after the detail request, and the two
        // responses may arrive in either order.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        requestEvaluates();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is incremented before the request. If the request fails, showEvaluates(null)
        // runs with the new page number and ends load-more rather than retrying; for example, a
        // failed page 2 leads to loadMoreEnd.
        currentPage++;
        requestEvaluates();
    }

    public void requestEvaluates(){
        ApiRequest.getInstance().getCoachComments(getActivity(),coachId,currentPage,pageSize);
    }

    private void showEvaluates(List<CoachEvaluateInfo> list){
        // The section is made visible on every response and hidden again only when the first page
        // comes back empty.
        studentEvaluateLayout.setVisibility(View.VISIBLE);
        // Clearing on page 1 keeps a refresh that returns nothing from leaving the previous rows
        // on screen.
        if(currentPage == 1){
            evaluateAdapter.getData().clear();
            evaluateAdapter.notifyDataSetChanged();
        }
        if(list != null && list.size() > 0){
            if(currentPage == 1){
                evaluateAdapter.setNewData(list);
                // Load-more is switched off when the first page does not fill the screen, so a
                // short list does not trigger an immediate page 2.
                evaluateAdapter.disableLoadMoreIfNotFullPage();
            }else{
                evaluateAdapter.addData(list);
                evaluateAdapter.loadMoreComplete();
            }
            // For example, a page of 20 leaves more possible and a page of 7 ends paging. A last
            // page of exactly 20 needs one more request that returns empty and ends through the
            // branch below.
            if(list.size() < pageSize){
                evaluateAdapter.loadMoreEnd();
            }
        }else{
            if(currentPage == 1){
                studentEvaluateLayout.setVisibility(View.GONE);
            }else{
                evaluateAdapter.loadMoreEnd();
            }
        }
    }

    private void showCoachDetail(CoachDataBean coachDataBean){
        // A null bean leaves the header exactly as it was.
        if(coachDataBean != null){
            coachHeadView.setData(coachDataBean);
            //显示评价标签
            List<CoachDataBean.TagInfo> labelData = coachDataBean.getTaginfo();
            //显示个人简介
            if(!TextUtils.isEmpty(coachDataBean.getIntroduction())){
                introductionView.setText(coachDataBean.getIntroduction());
            }else{
                // The introduction block is only ever hidden in this class, never made visible
                // again.
                introductionLayout.setVisibility(View.GONE);
            }

            if (labelData != null && labelData.size() > 0) {
                evaluateTagLayout.setVisibility(View.VISIBLE);
                tagFlowLayout.setAdapter(new TagAdapter<CoachDataBean.TagInfo>(labelData) {
                    @Override
                    public View getView(FlowLayout parent, int position, CoachDataBean.TagInfo info) {
                        // Inflating with attachToRoot false keeps the item's layout params while
                        // TagFlowLayout adds the view itself.
                        LinearLayout labelLayout = (LinearLayout) LayoutInflater.from(ActivityCoachDetail.this).inflate(R.layout.item_tag_evaluate, tagFlowLayout, false);
                        TextView labelDescription = (TextView) labelLayout.findViewById(R.id.tv_description);
                        TextView labelNum = (TextView) labelLayout.findViewById(R.id.tv_num);

                        if (info != null) {
                            labelDescription.setText(TextUtil.nullToEmpty(info.getTag_name()));
                            labelNum.setText(TextUtil.nullToEmpty(info.getTag_num() + ""));
                        }
                        return labelLayout;
                    }
                });

                Log.e("mTagFlowLayout==hasMore","xxx");
                // wait for the tag layout to be measured before checking for hidden rows
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // When hasMore() returns true, the expand bar is shown. Tapping it raises
                        // maxLines to 10000, relays out the tags and hides the bar.
                        if (tagFlowLayout.hasMore()) {
                            pullLayout.setVisibility(View.VISIBLE);
                            pullLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    tagFlowLayout.setMaxLines(10000);
                                    tagFlowLayout.requestLayout();
                                    pullLayout.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            // With every tag already visible, the expand bar stays hidden.
                            pullLayout.setVisibility(View.GONE);
                        }
                    }
                },200);
            } else {
                evaluateTagLayout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 1066://教练详情
                dismissLoading();
                // When handleResult rejects the response, the header stays unfilled and only the
                // loading indicator is dismissed.
                ReqResult coachResult = ResponseParser.parse(msg.obj,CoachDataBean.class);
                if (handleResult(coachResult)) {
                    CoachDataBean coachDataBean = (CoachDataBean) coachResult.getData();
                    showCoachDetail(coachDataBean);
                }
                return true;
            case 1068://学员评价
                dismissLoading();
                // The refresh spinner stops on both success and failure, so a failed
                // pull-to-refresh does not spin forever.
                swipeRefreshLayout.setRefreshing(false);
                ReqResult evaluateResult = ResponseParser.parseList(msg.obj, CoachEvaluateInfo.class);
                if (handleResult(evaluateResult)) {
                    showEvaluates(evaluateResult.getResultList());
                }else{
                    // A failed response is treated as an empty page: on page 1 it hides the
                    // evaluation section, and on later pages it ends load-more.
                    showEvaluates(null);
                }
                return true;
        }
        // Any message other than these two responses goes to the base class.
        return super.handleMessage(msg);
    }
}
