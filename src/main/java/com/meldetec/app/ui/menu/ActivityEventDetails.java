/*
 * Shows a group-buy activity's details, its study schedule nodes and its package (combo) list,
 * with pull-to-refresh and sharing to WeChat or QQ. refreshAll sends two requests, the activity
 * details and the share info, whose replies (1126 and 1120) come back through handleMessage and
 * fill the views and the stored friend and group share data. Tapping a package opens
 * ActivityMenuDetail for a result. When that screen returns RESULT_OK, this screen passes
 * RESULT_OK to its own caller and closes. The share buttons in the title bar read the share data
 * stored by the 1120 reply and do nothing until it has arrived.
 */
package com.meldetec.app.ui.menu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.ActivitiesDetailInfo;
import com.meldetec.app.bean.ShareActivityInfo;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.adapter.ComboAdapter;
import com.meldetec.app.ui.adapter.GroupBuyScheduleAdapter;
import com.meldetec.app.ui.widget.FixGridView;
import com.meldetec.app.ui.widget.FixListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dialog.WeixinShareDialog;
import app.net.ApiRequest;
import parser.ResponseParser;
import app.prefs.StudentPrefs;
import dialog.ActionItem;
import app.util.ShareUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 活动详情
 */
public class ActivityEventDetails extends AdbstractBaseActivity implements View.OnClickListener{

    private FrameLayout contentLayout;
    private Button shareButton;
    private FixGridView scheduleGridView;
    private GroupBuyScheduleAdapter nodeAdapter;
    private FixListView comboListView;
    private TextView contentText;
    private ScrollView scrollView;
    private PtrClassicFrameLayout refreshLayout;
    private ComboAdapter comboAdapter;
    /**
     * The last non-empty package list from the details reply. The item click handler indexes into
     * it, so it has to stay in step with the adapter's rows.
     */
    private List<ActivitiesDetailInfo.ComboDataBean> comboList;
    /**
     * Friend share data is used for WeChat friends and QQ friends. Group share data, below, is
     * used for WeChat moments and Qzone.
     */
    private ShareActivityInfo.FriendBean friendShare;
    private ShareActivityInfo.GroupBean groupShare;
    private String cityCode;

    String activityId;
    String actGroupId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The city code comes from preferences with an empty default, while both activity ids come
        // from the launching intent.
        cityCode = StudentPrefs.getString("key_app_choose_city_code","");
        actGroupId = getIntent().getStringExtra("act_group_id");
        activityId = getIntent().getStringExtra("activtyid");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_activities_detail);
        super.initLayout();
        initViews();
        refreshAll();
    }

    void initViews() {
        // The title comes from preferences and falls back to the given default text when none is
        // stored.
        String title = StudentPrefs.getString("activity_title", "团购优惠活动");
        getTitleBar().setTitleWithAction(title,new ActionItem(1, R.mipmap.share_activities_icon, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Each tap on the title-bar share action builds a new dialog. Its callbacks read
                // friendShare and groupShare at the moment a channel is chosen.
                WeixinShareDialog shareDialog = new WeixinShareDialog(ActivityEventDetails.this,getString(R.string.bulk_discount_activity),new WeixinShareDialog.ShareActionListener() {
                    @Override
                    public void onWechatShare() {
                        if(friendShare != null){
                            boolean isOpenWechat = StudentPrefs.getInt("url_status", 3) != 3;
                            ShareUtil.shareMiniProgram(getActivity(), friendShare.getTitle(), friendShare.getDesc(),
                                    friendShare.getLink(), friendShare.getImgurl(), false,
                                    null, null, isOpenWechat);
                        }
                    }

                    @Override
                    public void onWechatMomentsShare() {
                        if(groupShare != null){
                            boolean isOpenWechat = StudentPrefs.getInt("url_status", 3) != 3;
                            ShareUtil.shareMiniProgram(getActivity(), groupShare.getTitle(), groupShare.getDesc(),
                                    groupShare.getLink(), groupShare.getImgurl(), true,
                                    null, null, isOpenWechat);
                        }
                    }

                    @Override
                    public void onQqShare() {
                        if(friendShare != null){
                            // The QQ and Qzone calls here pass null as the callback, unlike the
                            // coupon list screen, which passes its own QQ callback.
                            ShareUtil.shareToQq(getActivity(), friendShare.getTitle(), friendShare.getDesc(),
                                    friendShare.getLink(), friendShare.getImgurl(), null);
                        }
                    }

                    @Override
                    public void onQqZoneShare() {
                        if(groupShare != null) {
                            ShareUtil.shareToQzone(getActivity(), groupShare.getTitle(), groupShare.getDesc(),
                                    groupShare.getLink(), groupShare.getImgurl(), null);
                        }
                    }
                });
                shareDialog.show();
            }
        }));
        contentLayout = (FrameLayout) findViewById(R.id.fl_activities_detail);
        shareButton = (Button) findViewById(R.id.bt_share_topersonal);
        shareButton.setOnClickListener(this);
        scheduleGridView = (FixGridView) findViewById(R.id.gv_study_schedule);
        // The schedule adapter is created only once, so calling initViews again keeps the existing
        // adapter and its nodes.
        if(nodeAdapter == null) {
            nodeAdapter = new GroupBuyScheduleAdapter(this);
            scheduleGridView.setAdapter(nodeAdapter);
        }
        comboListView = (FixListView) findViewById(R.id.lv_study_group_meal);
        contentText = (TextView) findViewById(R.id.tv_activities_content);
        scrollView = (ScrollView) findViewById(R.id.sc_activities_detail);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refreshLayout_activities_detail);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshAll();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the scroll view is scrolled to its top.
                // Testing the scroll view instead of the frame's content keeps ordinary scrolling
                // from triggering refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }
        });
        // These settings set the pull resistance, the pull distance needed to refresh (1.2 times
        // the header height), and the close animation times in milliseconds. They also make the
        // refresh start on release rather than during the pull, and keep the header visible while
        // it runs.
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        comboListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                // Nothing happens until a details reply has set comboList. The package id and
                // name, plus both activity ids, go to the detail screen under request code 100.
                if(comboList != null) {
                    Intent intent = new Intent(getActivity(),ActivityMenuDetail.class);
                    intent.putExtra("combo_id",comboList.get(position).getId());
                    intent.putExtra("combo_name",comboList.get(position).getName());
                    intent.putExtra("act_id",activityId);
                    intent.putExtra("act_group_id",actGroupId);
                    startActivityForResult(intent, 100);
                }
            }
        });
    }

    private void refreshAll() {
        // Scrolls to the top before reloading, which also puts the scroll view back in the
        // position where a pull can start a refresh.
        scrollView.scrollTo(0, 0);
        // The combo adapter is created lazily on the first refresh and then reused.
        if(comboAdapter == null) {
            comboAdapter = new ComboAdapter(this);
            comboListView.setAdapter(comboAdapter);
        }
        requestDetails();
        requestSchedule();
    }

    /**
     * 请求活动数据
     */
    private void requestDetails() {
        showLoading(true);
        ApiRequest.getInstance().getActDetail(getActivity(), cityCode,activityId, actGroupId);
    }

    private void requestSchedule() {
        // The share info is requested with argument 1. The 1120 handler ignores replies whose arg1
        // is not 1.
        ApiRequest.getInstance().shareActivity(getActivity(),1);
    }

    // 刷新活动数据
    private void showDetails(ActivitiesDetailInfo activitiesInfo) {
        if(activitiesInfo != null) {
            List<ActivitiesDetailInfo.ComboDataBean> combos = activitiesInfo.getCombo_data();
            // An empty or missing package list leaves the previous comboList and adapter data
            // unchanged.
            if(combos != null && combos.size() > 0){
                comboList = combos;
                comboAdapter.setCombos(comboList);
            }
            if(activitiesInfo.getNode_data() != null) {
                List<ActivitiesDetailInfo.NodeDataBean> nodes = activitiesInfo.getNode_data();
                if (nodes != null && nodes.size() > 0) {
                    // The grid gets one column per node, so 4 nodes lay out as a single row of 4
                    // cells.
                    scheduleGridView.setNumColumns(nodes.size());
                    nodeAdapter.setNodes(nodes);
                }
            }
            showContent(activitiesInfo);
        }
    }

    // 展示活动详细内容
    private void showContent(ActivitiesDetailInfo activitiesInfo) {
        String detailDepict = activitiesInfo.getDetails_depict();
        // The description text is set even when it is null.
        contentText.setText(detailDepict);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.bt_share_topersonal:
                showToast(getString(R.string.select_driver_package));
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the package screen, launched with code 100, closes this
        // screen and passes RESULT_OK on to its caller.
        if(resultCode == RESULT_OK && requestCode == 100)
        {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1126:  // 获取活动详情
                dismissLoading();
                // Both replies dismiss the loading overlay and end the pull-to-refresh animation,
                // whichever of the two arrives first.
                refreshLayout.refreshComplete();
                //进行Json转实体类操作
                ReqResult<ActivitiesDetailInfo> homeDatas1 = ResponseParser.parse(message.obj,ActivitiesDetailInfo.class);
                if (handleResult(homeDatas1)) {
                    contentLayout.setVisibility(View.VISIBLE);
                    ActivitiesDetailInfo activitiesInfo = homeDatas1.getData();
                    showDetails(activitiesInfo);
                }
                return true;
            case 1120: // 获取分享信息
                // Returns false without parsing when arg1 is not 1, so only replies to this
                // screen's request with argument 1 are handled here.
                if(message.arg1 != 1){
                    return false;
                }
                dismissLoading();
                refreshLayout.refreshComplete();
                //进行Json转实体类操作
                ReqResult<ShareActivityInfo> homeDatas = ResponseParser.parse(message.obj,ShareActivityInfo.class);
                if (handleResult(homeDatas)) {
                    ShareActivityInfo shareInfo = homeDatas.getData();
                    contentLayout.setVisibility(View.VISIBLE);
                    // The share data is stored only when both the friend and group parts are
                    // present. Otherwise any earlier values are kept.
                    if(shareInfo != null && shareInfo.getFriend() != null && shareInfo.getGroup() != null){
                        friendShare = shareInfo.getFriend();
                        groupShare = shareInfo.getGroup();
                    }
                }
                return false;
            default:
                break;
        }
        return super.handleMessage(message);
    }
}
