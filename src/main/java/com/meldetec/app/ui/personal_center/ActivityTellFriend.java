/*
 * Shows four share buttons that send an invitation to WeChat or QQ targets through ShareUtil, with
 * the title, description, image and link read from AccountPrefs. WeChat outcomes come back as a
 * local "WX_SHARE_FINISH" broadcast. The receiver registered in initLayout turns that broadcast
 * into a toast, sets the shareSucceeded flag and, for logged-in users, sends a task reward
 * request. QQ outcomes are routed through onActivityResult into the ShareCallback. The flag then
 * decides in finish whether the caller gets RESULT_OK.
 */
package com.meldetec.app.ui.personal_center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import app.net.ApiRequest;
import app.prefs.StudentPrefs;
import app.util.ShareUtil;

import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.core.AccountPrefs;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.tauth.Tencent;

import share.ShareCallback;

public class ActivityTellFriend extends AdbstractBaseActivity implements View.OnClickListener {
    private LinearLayout shareWeixinFriendsLayout;//微信好友
    private LinearLayout shareWeixinMomentsLayout;//微信朋友圈
    private LinearLayout shareQqLayout;//QQ
    private LinearLayout shareQqZoneLayout;//QQ空间

    private String shareTitle;//分享标题
    private String shareContent;//分享描述
    private String shareImageUrl;
    private String shareUrl;

    private ShareCallback shareListener; //分享接口
    private boolean shareSucceeded = false;

    /**
     * The layout is set before super.initLayout and initViews so that every view lookup runs
     * against the inflated content; shareListener exists before any click can hand it to
     * ShareUtil.
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_tell_friend);
        super.initLayout();
        initViews();
        shareListener = new ShareCallback();
        registerShareReceiver();
    }

    public void initViews(){
        getTitleBar().setTitle(getResources().getString(R.string.tellfriend));
        // The share fields are read once here, so AccountPrefs values changed while this screen is
        // open are not picked up.
        shareTitle = AccountPrefs.getShareTitle();
        shareImageUrl = AccountPrefs.getShareLink();
        shareUrl = AccountPrefs.getShareImageUrl();
        shareContent = AccountPrefs.getShareDesc();
        shareWeixinFriendsLayout = (LinearLayout)findViewById(R.id.ll_share_weixin_friends);
        shareWeixinMomentsLayout = (LinearLayout)findViewById(R.id.ll_share_weixin_quan);
        shareWeixinFriendsLayout.setOnClickListener(this);
        shareWeixinMomentsLayout.setOnClickListener(this);
        shareQqLayout = (LinearLayout)findViewById(R.id.ll_share_qq);
        shareQqLayout.setOnClickListener(this);
        shareQqZoneLayout = (LinearLayout)findViewById(R.id.ll_share_qqzone);
        shareQqZoneLayout.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.ll_share_weixin_friends:
                // "url_status" falls back to 3 when unset, and only a value other than 3 passes
                // true as the last argument; for example, a stored 1 gives true and an absent key
                // gives false.
                int statue = StudentPrefs.getInt("url_status", 3);
                ShareUtil.shareMiniProgram(getActivity(),shareTitle,shareContent,shareImageUrl,shareUrl,false,null,null,statue!=3);
                break;

            case R.id.ll_share_weixin_quan:
                int statue1 = StudentPrefs.getInt("url_status", 3);
                // This case differs from the friends case only in passing true rather than false
                // as the sixth argument.
                ShareUtil.shareMiniProgram(getActivity(),shareTitle,shareContent,shareImageUrl,shareUrl,true,null,null,statue1!=3);
                break;
            case R.id.ll_share_qq:
                ShareUtil.shareToQzone(getActivity(),shareTitle,shareContent,shareImageUrl,shareUrl,shareListener);
                break;
            case R.id.ll_share_qqzone:
                ShareUtil.shareToQq(getActivity(),shareTitle,shareContent,shareImageUrl,shareUrl,shareListener);
                break;
        }
    }

    /**
     * 上报有效邀请结果
     */
    private void reportShare(){
        // Users who are not logged in still see the success toast, but no reward request is sent.
        if (!QXCApplication.getInstance().getLoginState()) {
            return;
        }
        // This runs on every "ok" broadcast, so several successful shares in one visit each send a
        // request.
        ApiRequest.getInstance().addFunMoneyForTask(getActivity(),"1");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to the Tencent SDK with shareListener is how QQ share outcomes reach
        // ShareCallback; this path never changes shareSucceeded.
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
    }

    private BroadcastReceiver shareFinishReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("WX_SHARE_FINISH")){
                String isOk = intent.getStringExtra("isok");
                // A missing or empty "isok" leaves shareSucceeded as it was; only exactly "ok"
                // counts as success, and any other value resets it to false, so the last reported
                // outcome wins.
                if (!TextUtils.isEmpty(isOk)){
                    if (isOk.equals("ok")){
                        showToast("分享成功");
                        shareSucceeded = true;
                        reportShare();
                    }else{
                        shareSucceeded = false;
                    }
                }
            }
        }
    };

    public void registerShareReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("WX_SHARE_FINISH");
        // LocalBroadcastManager delivers only in-process broadcasts, so the sender of
        // "WX_SHARE_FINISH" must use the same manager for this receiver to fire.
        LocalBroadcastManager.getInstance(this).registerReceiver(shareFinishReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is nulled after unregistering, and this check keeps a second onDestroy from
        // unregistering again.
        if(shareFinishReceiver != null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(shareFinishReceiver);
            shareFinishReceiver = null;
        }
    }

    @Override
    public void finish() {
        // RESULT_OK is set only after a WeChat success broadcast; otherwise no result is set
        // before finishing.
        if (shareSucceeded) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public boolean handleMessage(Message m) {
        boolean flag = true;
        switch (m.what) {
            // Message 1212 is consumed here and answers false without reaching the base class;
            // every other message goes to super.
            case 1212:
                flag = false;
                break;
        }
        return flag ? super.handleMessage(m) : flag;
    }
}
