package com.meldetec.app.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.ActivitiesDetailInfo;
import com.meldetec.app.bean.ShareActivityInfo;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.ui.widget.FixGridView;
import com.meldetec.app.ui.widget.FixListView;
import com.meldetec.app.utils.ToastUtils;

import adapter.GroupMealAdapter;
import adapter.ScheduleAdapter;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import network.RequestSigner;
import util.PreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Shows the details of one activity: its combos, a schedule grid and a description, and it holds
 * share data for two share targets. initData reads the stored city code, builds the views and
 * calls reload. reload fires two separate requests, one for the details and one for the share
 * texts. Their handlers fill the adapters, the text view and the share fields. shareToFriend and
 * shareToGroup only act once the share reply has stored its beans.
 */
@EActivity
public class ActivityEventDetails extends AbstractActivity implements View.OnClickListener{

    /**
     * Marked as an intent extra and sent as "act_id" in the detail request.
     */
    @Extra
    String activityId;

    private FixListView groupMealList;
    private GroupMealAdapter groupMealAdapter;
    private ScheduleAdapter scheduleAdapter;
    private FixGridView scheduleGrid;
    private String cityCode;
    private TextView contentText;
    List<ActivitiesDetailInfo.DataBean.ComboDataBean> comboData;
    ScrollView scrollView;
    PtrClassicFrameLayout refreshLayout;
    FrameLayout detailLayout;
    private Button shareButton;
    /**
     * Set only together with groupShare, by onShareInfoLoaded; until then both are null.
     */
    private ShareActivityInfo.DataBean.FriendBean friendShare;
    private ShareActivityInfo.DataBean.GroupBean groupShare;

    @AfterViews
    public void initData(){
        // Read before initViews and reload, because buildDetailParams sends it as "city_code".
        // With no stored value it is the empty default.
        cityCode= PreferenceUtils.getString("key_app_choose_city_code", "");
        initViews();
        reload();
    }

    private void initViews(){
        setTitleText("\u56e2\u8d2d\u4f18\u60e0\u6d3b\u52a8");
        // The share icon gets its own listener; the button in the layout below does not start a
        // share.
        setRightIcon(R.mipmap.share_activities_icon, new ShareIconClickListener(this));

        detailLayout=(FrameLayout)findViewById(R.id.fl_activities_detail);

        shareButton = (Button) findViewById(R.id.bt_share_topersonal);
        shareButton.setOnClickListener(this);

        scheduleGrid=(FixGridView)findViewById(R.id.gv_study_schedule);
        // The null check keeps an existing schedule adapter if initViews runs again.
        if(scheduleAdapter==null){
            scheduleAdapter=new ScheduleAdapter(this);
            scheduleGrid.setAdapter(scheduleAdapter);
        }

        groupMealList=(FixListView)findViewById(R.id.lv_study_group_meal);
        contentText=(TextView)findViewById(R.id.tv_activities_content);
        scrollView=(ScrollView)findViewById(R.id.sc_activities_detail);
        refreshLayout=(PtrClassicFrameLayout)findViewById(R.id.refreshLayout_activities_detail);

        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new DetailPtrHandler(this));
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);

        // Combo rows get their click handler here; the adapter itself is attached in reload.
        groupMealList.setOnItemClickListener(new GroupMealItemClickListener(this));

    }

    final void reload() {
        // Jumps back to the top on every reload, including pull-to-refresh reloads if the handler
        // calls reload.
        scrollView.scrollTo(0,0);
        if (groupMealAdapter == null) {
            groupMealAdapter = new GroupMealAdapter(this);
            groupMealList.setAdapter(groupMealAdapter);
        }
        // Both requests are sent one after the other without waiting, and each reply is handled on
        // its own.
        requestDetail();
        requestShareInfo();
    }

    private void requestDetail(){

        Map<String, String> params = buildDetailParams();

        RequestSigner.sign(params);
        DetailRequest request = new DetailRequest(this);
        request.send(false,params,ActivitiesDetailInfo.class);
    }

    private  void requestShareInfo(){
        Map<String,String > params=buildShareParams();
        RequestSigner.sign(params);
        ShareInfoRequest request=new ShareInfoRequest(this);
        request.send(false,params,ShareActivityInfo.class);
    }

    /**
     * Takes no city or activity id, unlike the detail request.
     */
    private Map buildShareParams(){
        Map<String,String> map=new HashMap<>();
        map.put("method","activity_share");
        map.put("action","act");
        return map;
    }

    protected Map buildDetailParams(){
        Map<String, String> map=new HashMap<>();
        map.put("method","detail");
        map.put("action","act");
        map.put("city_code",cityCode);
        map.put("act_id",activityId);
        return map;
    }

    void onShareInfoLoaded(Object data){
        ShareActivityInfo shareActivityInfo= (ShareActivityInfo) data;
        if(shareActivityInfo.getData()!=null){
            ShareActivityInfo.DataBean dataBean=shareActivityInfo.getData();
            // Both beans must be present. If either is missing, neither field changes and the
            // earlier share data stays.
            if(dataBean.getFriend()!=null && dataBean.getGroup()!=null){
                this.friendShare=dataBean.getFriend();
                this.groupShare=dataBean.getGroup();
            }
        }
    }

    void onDetailLoaded(Object data){
        ActivitiesDetailInfo activitiesDetailInfo= (ActivitiesDetailInfo) data;
        if(activitiesDetailInfo.getData()!=null){
            comboData=activitiesDetailInfo.getData().getCombo_data();

            // An empty or missing combo list leaves the combos shown before in place.
            if(comboData!=null && comboData.size()>0){
                groupMealAdapter.setCombos(comboData);
            }

            if(activitiesDetailInfo.getData().getNode_data()!=null){
                List<ActivitiesDetailInfo.DataBean.NodeDataBean> nodeDataBeanList=activitiesDetailInfo.getData().getNode_data();
                if(nodeDataBeanList!=null && nodeDataBeanList.size()>0){
                    // The grid gets one column per node, so 4 nodes show as a single row of 4
                    // cells.
                    scheduleGrid.setNumColumns(nodeDataBeanList.size());
                    scheduleAdapter.setNodes(nodeDataBeanList);
                }
            }
            showDetailContent(activitiesDetailInfo);
        }

    }


    /**
     * getData() must be non-null here; onDetailLoaded calls it only after that check.
     */
    private void showDetailContent(ActivitiesDetailInfo activitiesDetailInfo){
        String content=activitiesDetailInfo.getData().getDetails_depict();
        contentText.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){

            case R.id.bt_share_topersonal:

                // The share button only shows a toast.
                ToastUtils.show("\u8bf7\u9009\u62e9\u5b66\u8f66\u5957\u9910");
        }
    }

    /**
     * Does nothing until share info has loaded. It differs from shareToGroup only in the bean used
     * and the final flag, which is false here.
     */
    public void shareToFriend(){
        if(friendShare!=null){
            QXCApplication.getInstance().getShareHelper().share(this, friendShare.getTitle(), friendShare.getDesc(), friendShare.getLink(), friendShare.getImgurl(), false);

        }
    }

    /**
     * Same call as shareToFriend but with the group bean and the final flag set to true.
     */
    public void shareToGroup(){
        if(groupShare!=null){

            QXCApplication.getInstance().getShareHelper().share(this, groupShare.getTitle(), groupShare.getDesc(), groupShare.getLink(), groupShare.getImgurl(), true);

        }
    }
}
