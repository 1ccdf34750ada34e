/*
 * Shows one coach's details as a list header and that coach's reviews as a paged, pull-to-refresh
 * list. loadData sends the detail request and the first review page. handleDetail fills the
 * header, and handleEvaluates merges each review page into the adapter. page and hasMore are
 * shared by onRefresh, a() and handleEvaluates: a refresh resets to page 1, a() moves to the next
 * page, and the handler uses page to choose between replacing and appending. Both requests carry
 * coach_id taken from the coachId extra.
 */
package com.meldetec.app.ui.mine;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import adapter.CoachDetailAdapter;
import api.RequestSigner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meldetec.app.R;
import com.meldetec.app.bean.BaseBean;
import com.meldetec.app.bean.CoachDataBean;
import com.meldetec.app.bean.CoachDetailInfo;
import com.meldetec.app.bean.CoachEvaluateInfo;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.ui.widget.CoachHeadView;
import com.meldetec.app.utils.recyclerview.RecyclerViewDivider;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/***
 * 教练详情页面
 */
@EActivity
public class ActivityCoachDetail extends AbstractActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.e_2 {

    @ViewById
    RecyclerView recyclerView;
    @ViewById
    SwipeRefreshLayout refreshLayout;
    @Extra
    String coachId;
    //适配器
    private CoachDetailAdapter adapter;

    private View headerView;
    private CoachHeadView coachHeadView;
    private LinearLayout introLayout, tagLayout;
    private TextView evaluateTitle, introText;
    TagFlowLayout tagFlowLayout;
    //当前页面
    int page = 1;
    /**
     * Also the page size sent in the size parameter; a reply shorter than this marks the last
     * page.
     */
    private int pageSize = 10;       //每页加载多少条
    private boolean hasMore = true;  //是否还有更多数据


    @AfterViews
    public void initViews() {
        setupViews();
        loadData();
    }

    public void setupViews() {

        setTitleText(getResources().getString(R.string.coach_detail));

        //设置下拉刷新颜色
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.orange_ff651a));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(this, R.color.line_color)));
        // The adapter starts with null data and gets its reviews from handleEvaluates. It is
        // handed this activity, whose a() loads the next page, and pageSize.
        adapter = new CoachDetailAdapter(null);
        adapter.a(this);
        adapter.a(pageSize, true);

        // The header is inflated without a parent, and its child views are looked up from
        // headerView, not from the activity.
        headerView = View.inflate(this, R.layout.header_coach_detail, null);
        coachHeadView = (CoachHeadView) headerView.findViewById(R.id.coachheadview);
        introLayout = (LinearLayout) headerView.findViewById(R.id.ll_introduction);
        tagLayout = (LinearLayout) headerView.findViewById(R.id.ll_evaluate_tag);
        evaluateTitle = (TextView) headerView.findViewById(R.id.tv_title_evaluate);
        introText = (TextView) headerView.findViewById(R.id.tv_content_introduction);
        tagFlowLayout = (TagFlowLayout) headerView.findViewById(R.id.tag_flowlayout);
        // headerView is passed to adapter.b before the adapter is attached to recyclerView.
        adapter.b(headerView);
        recyclerView.setAdapter(adapter);
    }

    public void loadData() {
        // The detail request and the first review page go out one after another, without either
        // waiting for the other.
        showLoading(true);
        requestDetail();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resets paging so the reply to this request replaces the list instead of being appended
        // to it.
        page = 1;
        hasMore = true;
        requestEvaluates();
    }

    @Override
    public void a() {  //加载更多
        // page is raised before the request, so buildEvaluateParams sends the new page number.
        page++;
        requestEvaluates();
    }

    /***
     * 获取教练详情
     */
    private void requestDetail() {
        //组装数据
        Map params = buildDetailParams();
        // The map is complete before it goes to RequestSigner.sign; execute is then called with
        // false and the class of the expected reply.
        RequestSigner.sign(params);
        CoachDetailRequest request = new CoachDetailRequest(this);
        request.execute(false, params, CoachDetailInfo.class);
    }

    /***
     * 获取教练评价
     */
    public void requestEvaluates() {
        //组装参数
        Map params = buildEvaluateParams();
        RequestSigner.sign(params);
        CoachEvaluateRequest request = new CoachEvaluateRequest(this);
        request.execute(false, params, CoachEvaluateInfo.class);
    }

    /***
     * 评价列表回调
     */
    private void handleEvaluates(BaseBean data) {
        List<CoachEvaluateInfo.DataBean> coachEvaluate = ((CoachEvaluateInfo) data).getData();
        // Page 1 first clears the list returned by adapter.a(), so a refresh does not keep old
        // reviews.
        if (page == 1) {
            adapter.a().clear();  //清除数据
        }
        if (coachEvaluate != null && coachEvaluate.size() > 0) {
            // A full page means more may follow: with pageSize 10, a reply of 10 items keeps
            // hasMore true and a reply of 7 sets it false.
            if (coachEvaluate.size() < pageSize) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            // Page 1 passes just the list; later pages pass the list together with hasMore.
            if (page == 1) {
                adapter.a(coachEvaluate);
            } else {
                adapter.a(coachEvaluate, hasMore);
            }
        } else {
            // A null or empty page ends paging, and only hasMore is passed on.
            hasMore = false;
            adapter.a(hasMore);
        }
    }

    private Map buildDetailParams() {
        Map map = new HashMap();
        map.put("method", "detail");
        map.put("action", "coach");
        // coach_id is left out when coachId is null or empty.
        if (!TextUtils.isEmpty(coachId)) {
            map.put("coach_id", coachId);
        }
        return map;
    }

    /**
     * 组装评价教练参数
     */
    private Map buildEvaluateParams() {
        Map map = new HashMap();
        map.put("action", "member_comment");
        map.put("method", "coach_comment");
        if (!TextUtils.isEmpty(coachId)) {
            map.put("coach_id", coachId);
        } else {
            // Unlike the detail map, this map always sends coach_id, as an empty string when
            // coachId is missing.
            map.put("coach_id", "");
        }
        // Numbers go in as strings: page 2 with size 10 gives "2" and "10".
        map.put("page", "" + page);
        map.put("size", "" + pageSize);
        return map;
    }


    private void handleDetail(Object data) {

        // Any reply that is not a CoachDetailInfo is ignored, and a null data bean leaves the
        // header unchanged.
        if (data instanceof CoachDetailInfo) {
            CoachDetailInfo coachDetailInfo = (CoachDetailInfo) data;
            CoachDataBean coach = coachDetailInfo.getData();
            if (coach != null) {
                coachHeadView.setData(coach,true);
                List<CoachDataBean.TagInfo> tagInfos = coach.getTaginfo();
                // An empty introduction hides its section; the tag section shows only when at
                // least one tag exists.
                if (!TextUtils.isEmpty(coach.getIntroduction())) {
                    introText.setText(coach.getIntroduction());
                } else {
                    introLayout.setVisibility(View.GONE);
                }
                if (tagInfos != null && tagInfos.size() > 0) {
                    tagLayout.setVisibility(View.VISIBLE);
                    tagFlowLayout.setAdapter(new CoachTagAdapter(this, tagInfos));
                } else {
                    tagLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
