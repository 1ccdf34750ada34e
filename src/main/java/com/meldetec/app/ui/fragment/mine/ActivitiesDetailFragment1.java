/*
 * Shows one promotion activity with its combo list, schedule-node grid and description, and shares
 * it to WeChat; the fragment itself is the share dialog's listener. onCreate takes the activity id
 * from the arguments and the city code from StudentPrefs. loadData posts a detail request and a
 * share request to one URL, and onResponse dispatches each reply by tag. The detail reply fills
 * comboData and both adapters, and the share reply fills the share beans. Later taps read these
 * fields and do nothing while they are null.
 */
package com.meldetec.app.ui.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.ActivitiesDetailInfo;
import com.meldetec.app.bean.ShareActivityInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.adapter.ComboAdapter;
import com.meldetec.app.ui.adapter.GroupBuyScheduleAdapter;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.ui.menu.ActivityMenuDetail;
import com.meldetec.app.ui.widget.FixGridView;
import com.meldetec.app.ui.widget.FixListView;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dialog.LoadingDialog;
import app.dialog.ShareDialog;
import app.common.Logger;
import app.prefs.StudentPrefs;
import common.ShareHelper;

import okhttp3.Call;

/**
 * 描述 活动详情
 */
public class ActivitiesDetailFragment1 extends LoadNetFragment implements View.OnClickListener, ShareDialog.ShareOptionListener {
    private ImageView shareIcon;
    private FrameLayout contentLayout;
    private FixGridView scheduleGrid;
    private FixListView studyGroupList;
    private ComboAdapter comboAdapter;
    private GroupBuyScheduleAdapter nodeAdapter;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Package-private because PtrRefreshListener reads it to decide whether a pull can start a
     * refresh.
     */
    ScrollView scrollView;
    private TextView contentView;
    private LoadingDialog loadingDialog;
    private static final String TAG = "ActivitiesDetailFragment";
    private Button shareButton;
    /**
     * Taken from the arguments in onCreate; it is sent as act_id and handed to the combo screen by
     * ComboItemClickListener.
     */
    String activityId;
    private String cityCode;
    /**
     * Stays null until a share reply arrives, and the matching share method is a no-op until then.
     */
    private ShareActivityInfo.FriendBean friendShare;
    private ShareActivityInfo.GroupBean groupShare;
    private IWXAPI wxApi;
    /**
     * The same list instance that was last passed to comboAdapter, so list positions line up with
     * it. It is null until a detail reply carries at least one combo.
     */
    List<ActivitiesDetailInfo.ComboDataBean> comboData;

    public static ActivitiesDetailFragment1 newInstance() {
        return new ActivitiesDetailFragment1();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One WeChat API handle per fragment, reused by ShareHelper for each share.
        wxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID", false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key leaves activityId null, and act_id is then sent as null.
            activityId = bundle.getString("activtyId");
        }
        // Falls back to an empty string when no city was ever chosen.
        cityCode = StudentPrefs.getString("key_app_choose_city_code", "");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_activities_detail;
    }

    @Override
    public boolean shouldLoadData() {
        return super.shouldLoadData();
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
        loadingDialog = new LoadingDialog(getActivity()).builder();
        // The icon returned here acts as the share control; onClick receives its taps.
        shareIcon = addTitleIcon("团购优惠活动", 3);
        shareIcon.setImageResource(R.mipmap.share_activities_icon);
        shareIcon.setOnClickListener(this);
        contentLayout = (FrameLayout) findView(R.id.fl_activities_detail);
        shareButton = (Button) findView(R.id.bt_share_topersonal);
        shareButton.setOnClickListener(this);
        scheduleGrid = (FixGridView) findView(R.id.gv_study_schedule);
        // Guarded so the schedule adapter is built and attached only once per fragment instance.
        if (nodeAdapter == null) {
            nodeAdapter = new GroupBuyScheduleAdapter(getContext());
            scheduleGrid.setAdapter(nodeAdapter);
        }
        studyGroupList = (FixListView) findView(R.id.lv_study_group_meal);
        studyGroupList.setOnItemClickListener(new MealItemClickListener(this));
        contentView = (TextView) findView(R.id.tv_activities_content);
        scrollView = (ScrollView) findView(R.id.sc_activities_detail);
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.refreshLayout_activities_detail);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrRefreshListener(this));
        // At resistance 1.7 a 170 px pull moves the header about 100 px. The pull counts as a
        // refresh only past 1.2 times the header height.
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        // The header takes 200 ms to settle after release and 1000 ms to close once
        // refreshComplete runs.
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        // The refresh starts on release past the threshold rather than on crossing it, and the
        // header stays open during loading.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        // An AdapterView holds one item click listener, so this replaces the MealItemClickListener
        // set above.
        studyGroupList.setOnItemClickListener(new ComboItemClickListener(this));
    }

    /**
     * Reloads the page just as a pull-to-refresh does.
     */
    public void onRefreshData() {
        loadData();
    }

    /**
     * Sends only method and action; no activity id or city code goes with the share request.
     */
    private Map buildShareParams() {
        Map map = new HashMap();
        map.put("method", "activity_share");
        map.put("action", "act");
        return map;
    }

    public void loadData() {
        try {
            // Returns to the top before reloading. Called before initViews, scrollView is null and
            // the resulting exception is caught and logged, so no request goes out.
            scrollView.scrollTo(0, 0);
            // Built on the first load only and attached to the list once.
            if (comboAdapter == null) {
                comboAdapter = new ComboAdapter(getContext());
                studyGroupList.setAdapter(comboAdapter);
            }
            // A single dialog spans both requests, whose replies can come back in either order.
            loadingDialog.show();
            postRequestWithClass("activitiesDetailTag", ApiConfig.getApiUrl(), buildDetailParams(), ActivitiesDetailInfo.class);
            postRequestWithClass("shareActivityTag", ApiConfig.getApiUrl(), buildShareParams(), ShareActivityInfo.class);
        } catch (Exception e) {
            Logger.logDebug("后台前台异常：" + e.toString());
        }

    }

    /**
     * Example: {method=detail, action=act, city_code=<chosen code or "">, act_id=activityId}.
     */
    protected Map buildDetailParams() {
        Map params = new HashMap();
        params.put("method", "detail");
        params.put("action", "act");
        params.put("city_code", cityCode);
        params.put("act_id", activityId);
        return params;
    }

    @Override
    protected void onResponse(String action, Object response) {
        // Each reply, null or not and from either request, closes the dialog and the header and
        // shows the content layout.
        loadingDialog.dismiss();
        contentLayout.setVisibility(View.VISIBLE);
        refreshLayout.refreshComplete();
        if (response != null) {
            if (action.equals("activitiesDetailTag")) {
                handleDetailResult(response);
            } else if (action.equals("shareActivityTag")) {
                handleShareResult(response);
            }
        }
    }

    private void handleShareResult(Object response) {
        // Both share beans are replaced on each share reply; an absent part disables that share
        // option.
        if (response instanceof ShareActivityInfo) {
            ShareActivityInfo shareInfo = (ShareActivityInfo) response;
            friendShare = shareInfo.getFriend();
            groupShare = shareInfo.getGroup();
        } else if (response instanceof BaseBean) {
            Alert.toast(((BaseBean) response).getMsg());
        }
    }

    private void handleDetailResult(Object response) {
        if (response instanceof ActivitiesDetailInfo) {
            ActivitiesDetailInfo detailInfo = (ActivitiesDetailInfo) response;
            List<ActivitiesDetailInfo.ComboDataBean> combos = detailInfo.getCombo_data();
            if (combos != null && combos.size() > 0) {
                comboData = combos;
                comboAdapter.setCombos(comboData);
            }
            List<ActivitiesDetailInfo.NodeDataBean> nodeDataBeanList = detailInfo.getNode_data();
            if (nodeDataBeanList != null && nodeDataBeanList.size() > 0) {
                // The column count equals the node count, so all nodes sit in one row; 5 nodes
                // make 5 columns.
                scheduleGrid.setNumColumns(nodeDataBeanList.size());
                nodeAdapter.setNodes(nodeDataBeanList);
            }
            // Runs on every detail reply, even if both lists came back empty.
            showDetailContent(detailInfo);
        } else if (response instanceof BaseBean) {
            Alert.toast(((BaseBean) response).getMsg());
        }

    }

    private void showDetailContent(ActivitiesDetailInfo detailInfo) {
        String details = detailInfo.getDetails_depict();
        contentView.setText(details);
    }

    @Override
    protected void onFailure(String action, Call call, Exception e) {
        // The content layout stays as it was on failure, and earlier data remains shown.
        loadingDialog.dismiss();
        refreshLayout.refreshComplete();
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other id fall through and do nothing.
        switch (view.getId()) {
            case R.id.iv_title_right2:
                // The fragment itself receives the dialog's choices through the
                // ShareOptionListener methods below.
                new ShareDialog(getActivity(), this, "1").show();
                break;
            case R.id.bt_share_topersonal:
                // Only a prompt to choose a combo is shown; nothing is shared.
                Alert.toast("请选择学车套餐");
                break;
        }
    }

    /**
     * Friend and group sharing differ only in their bean and the final ShareHelper flag: false
     * here, true for the group.
     */
    public void shareToFriend() {
        if (friendShare != null) {
            ShareHelper.getInstance().share(wxApi, friendShare.getTitle(), friendShare.getDesc(), friendShare.getLink(), friendShare.getImgurl(), false);
        }
    }

    public void shareToGroup() {
        if (groupShare != null) {
            ShareHelper.getInstance().share(wxApi, groupShare.getTitle(), groupShare.getDesc(), groupShare.getLink(), groupShare.getImgurl(), true);
        }
    }

    /** The share dialog's choices: WeChat friends or moments (the dialog shows only these two). */
    @Override
    public void onWechatShare() {
        shareToFriend();
    }

    @Override
    public void onWechatMomentsShare() {
        shareToGroup();
    }

    /**
     * Both QQ callbacks are empty, so those choices do nothing.
     */
    @Override
    public void onQqShare() {
    }

    @Override
    public void onQqZoneShare() {
    }

    /** The first item listener of the combo list; the page replaces it at once with ComboItemClickListener. */
    static class MealItemClickListener extends OpenSoonItemClickListener {

        MealItemClickListener(ActivitiesDetailFragment1 fragment) {
            super(fragment);
        }
    }

    /** Pulling down while the page is at its top loads the activity again. */
    static class PtrRefreshListener implements PtrHandler {

        private final ActivitiesDetailFragment1 fragment;

        PtrRefreshListener(ActivitiesDetailFragment1 fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Uses the fragment's scroll view in place of the content argument, so refreshing is
            // allowed only while that view is scrolled to its top.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, fragment.scrollView, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // The header closes when onResponse or onFailure calls refreshComplete.
            fragment.loadData();
        }
    }

    /** A combo of the activity opens its detail (the main version's combo screen) for this activity. */
    static class ComboItemClickListener implements AdapterView.OnItemClickListener {

        private final ActivitiesDetailFragment1 fragment;

        ComboItemClickListener(ActivitiesDetailFragment1 fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped position is used directly on comboData, which matches the adapter's list.
            // While no combos have arrived, taps are ignored.
            if (fragment.comboData != null) {
                Intent intent = new Intent(fragment.getActivity(), ActivityMenuDetail.class);
                intent.putExtra("combo_id", fragment.comboData.get(position).getId());
                intent.putExtra("combo_name", fragment.comboData.get(position).getName());
                intent.putExtra("act_id", fragment.activityId);
                fragment.startActivity(intent);
            }
        }
    }
}
