/*
 * Lists exam arrangements in a swipe-to-refresh RecyclerView. Both the first layout and each
 * pull-to-refresh call loadExamList, which only sends the request. The reply comes back through
 * handleMessage, which parses it and, on success, flattens three node lists into one list of
 * ExamArrangeEntity rows for the adapter. requestExamOperation sends a confirmation for one node,
 * and a successful reply shows the server message and reloads the list. Finishing always returns
 * RESULT_OK.
 */
package com.meldetec.app.ui.examarrange;

import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.net.ApiRequest;
import parser.ResponseParser;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.ExamArrangeEntity;
import com.meldetec.app.bean.ExamArrangeInfo;
import com.meldetec.app.core.AdbstractBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试安排
 */

public class ActivityExamArrange extends AdbstractBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    private ExamArrangeAdapter adapter;

    /**
     * Lists taken from the last reply. Each is cleared before it is replaced on the next build.
     */
    private List<ExamArrangeInfo.NodeListMyBean> nodeListMy;
    private List<ExamArrangeInfo.NodeListAllBean> nodeListAll;
    private List<ExamArrangeInfo.NodeListEndBean> nodeListEnd;
    /**
     * One list reused for every build. The adapter is handed this same instance, so buildEntities
     * clears the rows the adapter holds before refilling them.
     */
    private List<ExamArrangeEntity> entities=new ArrayList<>();

    @Override
    protected void initLayout() {
        // The content view is set before super.initLayout; then the views are looked up and the
        // first load starts.
        setContentView(R.layout.activity_exam_arrange);
        super.initLayout();

        initView();
        initData();
    }

    void initView() {
        getTitleBar().setTitle("");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.orange_ff651a));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; rows arrive through showExamList.
        adapter = new ExamArrangeAdapter(null);
        // The footer reuses a refresh layout with only a loading view; the fail and end view ids
        // are 0.
        adapter.setLoadMoreView(new LoadMoreView() {

                                    @Override
                                    public int getLayoutId() {
                                        return R.layout.view_normal_refresh_footer;
                                    }

                                    @Override
                                    protected int getLoadingViewId() {
                                        return R.id.load_more_loading_view;
                                    }

                                    @Override
                                    protected int getLoadFailViewId() {
                                        return 0;
                                    }

                                    @Override
                                    protected int getLoadEndViewId() {
                                        return 0;
                                    }

                                }
        );
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A child tap on a row whose status_type is "2" or "3" shows that row's message.
                // For any other status the tap does nothing here.
                ExamArrangeEntity item = (ExamArrangeEntity) adapter.getItem(position);
                if (item.getStatus_type().equals("2") || item.getStatus_type().equals("3")) {
                    showMessage(item.getMsg());
                    return;
                }
            }
        });
    }

    private void initData() {
        loadExamList();
    }

    @Override
    public void onRefresh() {
        loadExamList();
    }

    /**
     * 开始请求考试安排列表
     */
    private void loadExamList() {
        // Only sends the request. Unlike requestExamOperation, it does not show the loading
        // indicator.
        ApiRequest.getInstance().getNodeList(getContext());
    }

    /**
     * 显示列表数据
     *
     * @param data 数据实体
     */
    private void showExamList(ExamArrangeInfo data) {
        // Replaces all rows, and jumps to the top only when there is at least one row.
        List<ExamArrangeEntity> entityList = buildEntities(data);
        adapter.setNewData(entityList);
        if(entityList.size() > 0){
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * 从原始数据构造列表实体数据
     *
     * @param data 原始数据实体
     * @return 构造后实体
     */
    private List<ExamArrangeEntity> buildEntities(ExamArrangeInfo data) {
        // Starts empty each time, so null data gives the adapter an empty list.
        entities.clear();

        if (data != null) {
            int size;
            if (nodeListMy != null) {
                nodeListMy.clear();
            }
            // Group order is fixed: my nodes, then all nodes, then ended nodes, tagged listType
            // "0", "1" and "2". The first two groups use item type 2 and ended nodes item type 1.
            nodeListMy = data.getNode_list_my();
            size = nodeListMy == null ? 0 : nodeListMy.size();

            for (int i = 0; i < size; i++) {
                ExamArrangeInfo.NodeListMyBean info = nodeListMy.get(i);
                ExamArrangeEntity entity = new ExamArrangeEntity();
                entity.setId(info.getId());
                entity.setTitle(info.getTitle());
                entity.setNode_time(info.getNode_time());
                entity.setNode_addr(info.getNode_addr());
                entity.setStatus_text(info.getStatus_text());
                entity.setStatus_type(info.getStatus_type());
                entity.setItemType(2);
                entity.setMsg(info.getMsg());
                entity.setListType("0");
                // Top and bottom mark a row's place inside its own group. A group of one row has
                // both true; a group of three gives top, then a middle row with neither, then
                // bottom.
                if (i == 0) {
                    entity.setTop(true);
                } else {
                    entity.setTop(false);
                }
                if (i == (size - 1)) {
                    entity.setBottom(true);
                } else {
                    entity.setBottom(false);
                }
                entities.add(entity);
            }

            if (nodeListAll != null) {
                nodeListAll.clear();
            }
            nodeListAll = data.getNode_list_all();
            size = nodeListAll == null ? 0 : nodeListAll.size();
            for (int i = 0; i < size; i++) {
                ExamArrangeInfo.NodeListAllBean info = nodeListAll.get(i);
                ExamArrangeEntity entity = new ExamArrangeEntity();
                entity.setId(info.getId());
                entity.setTitle(info.getTitle());
                entity.setNode_time(info.getNode_time());
                entity.setNode_addr(info.getNode_addr());
                entity.setStatus_text(info.getStatus_text());
                entity.setStatus_type(info.getStatus_type());
                // Only this group copies is_btn_open. node_start_end is copied for this group and
                // the ended group, not for my nodes.
                entity.setIs_btn_open(info.getIs_btn_open());
                entity.setNode_start_end(info.getNode_start_end());
                entity.setItemType(2);
                entity.setMsg(info.getMsg());
                entity.setListType("1");
                if (i == 0) {
                    entity.setTop(true);
                } else {
                    entity.setTop(false);
                }
                if (i == (size - 1)) {
                    entity.setBottom(true);
                } else {
                    entity.setBottom(false);
                }
                entities.add(entity);
            }
            if (nodeListEnd != null) {
                nodeListEnd.clear();
            }
            nodeListEnd = data.getNode_list_end();
            size = nodeListEnd == null ? 0 : nodeListEnd.size();
            for (int i = 0; i < size; i++) {
                ExamArrangeInfo.NodeListEndBean info = nodeListEnd.get(i);
                ExamArrangeEntity entity = new ExamArrangeEntity();
                entity.setId(info.getId());
                entity.setTitle(info.getTitle());
                entity.setNode_time(info.getNode_time());
                entity.setNode_addr(info.getNode_addr());
                entity.setStatus_text(info.getStatus_text());
                entity.setStatus_type(info.getStatus_type());
                entity.setNode_start_end(info.getNode_start_end());
                entity.setItemType(1);
                entity.setMsg(info.getMsg());
                entity.setListType("2");
                if (i == 0) {
                    entity.setTop(true);
                } else {
                    entity.setTop(false);
                }
                if (i == (size - 1)) {
                    entity.setBottom(true);
                } else {
                    entity.setBottom(false);
                }
                entities.add(entity);
            }
        }
        return entities;
    }

    /**
     * 考试安排确认
     *
     * @param nodeId 安排id
     */
    public void requestExamOperation(String nodeId) {
        // Shows loading. handleMessage hides it when the reply comes and reloads the list on
        // success.
        showLoading(true);
        ApiRequest.getInstance().confirmNode(getContext(), nodeId);
    }

    @Override
    public void finish() {
        // Every exit reports RESULT_OK to the caller, whatever happened on this screen.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // List reply: loading and the refresh spinner stop before parsing, so they stop
            // whether or not the result is accepted.
            case 1234:
                dismissLoading();
                refreshLayout.setRefreshing(false);
                ReqResult result = ResponseParser.parse(msg.obj, ExamArrangeInfo.class);
                if (handleResult(result)) {
                    showExamList((ExamArrangeInfo) result.getData());
                }
                return true;
            // Confirmation reply: on success the server message is shown and the list is requested
            // again.
            case 1236:
                dismissLoading();
                result = ResponseParser.parse(msg.obj);
                if (handleResult(result)) {
                    showMessage(result.getMsg());
                    loadExamList();
                }
                return true;
        }
        // Other message codes go to the base class.
        return super.handleMessage(msg);
    }
}
