/*
 * Shows the user's own coupons, lets them redeem a coupon code, and shares a coupon through WeChat
 * or QQ. The list request starts as soon as the layout is built; its reply (1224) and the
 * redemption reply (1226) come back through handleMessage, and a successful redemption triggers a
 * reload. Sharing works in two steps: the adapter's onShare stores the coupon's share info, and
 * the share dialog callbacks later read that stored value for the chosen channel. QQ results
 * arrive through onActivityResult and are passed to the Tencent SDK along with the stored
 * callback.
 */
package com.meldetec.app.ui.menu;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.core.http.ReqResult;
import com.core.widget.DividerItemDecoration;
import com.meldetec.app.R;
import com.meldetec.app.bean.CouponListInfo;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.adapter.CouponListAdapter;
import com.meldetec.app.ui.main.MainActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.tauth.Tencent;

import app.dialog.ShareDialog;
import app.net.ApiRequest;
import parser.ResponseParser;
import app.prefs.StudentPrefs;
import share.ShareCallback;
import app.util.DensityUtil;
import app.util.ShareUtil;

import java.util.List;

/**
 * 学车我的优惠券
 */
public class ActivityCouponList extends AdbstractBaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CouponListAdapter.OnShareListener, ShareDialog.ShareOptionListener {

    private RecyclerView recyclerView;
    private CouponListAdapter couponListAdapter;
    private Button searchButton;
    private EditText couponCodeEdit;
    /**
     * Set by the most recent onShare and read by the four share callbacks. Each of them does
     * nothing while it is still null.
     */
    private CouponListInfo.ShareInfo shareInfo;
    private ShareCallback qqListener;

    /**
     * True when the screen was opened from the H5 payment flow. It makes finish() open
     * MainActivity first.
     */
    boolean isFromH5Pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isFromH5Pay = getIntent().getBooleanExtra("h5_pay_coupon_in",false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_coupon_list);
        super.initLayout();
        initViews();
        // The first load shows the loading overlay, which the 1224 reply dismisses.
        refreshData();
        // The QQ callback object is created here and reused both by the QQ share calls and by
        // onActivityResult.
        qqListener = new ShareCallback();
    }

    @Override
    public void finish() {
        // Every way out through finish(), including the result-handling paths, first starts
        // MainActivity when the screen came from the H5 payment flow.
        if(isFromH5Pay){
            startActivity(new Intent(getActivity(), MainActivity.class));
        }
        super.finish();
    }

    public void initViews() {
        getTitleBar().setTitle(getString(R.string.my_coupon));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        searchButton = (Button) findViewById(R.id.bt_coupon1);
        couponCodeEdit = (EditText) findViewById(R.id.et_coupon_code);
        searchButton.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(
                this, 1, DensityUtil.dpToPx(this, 12f), ContextCompat.getColor(this,R.color.backgrund_color)));
        couponListAdapter = new CouponListAdapter(null);
        couponListAdapter.setListener(this);
        recyclerView.setAdapter(couponListAdapter);
    }

    private void loadCouponList() {
        ApiRequest.getInstance().getMyCoupons(getActivity());
    }

    /**
     * A non-empty list replaces the adapter data. A null or empty list clears the current data in
     * place and redraws, so stale coupons do not stay on screen.
     */
    private void showCouponList(List<CouponListInfo> orders) {
        if(orders != null && orders.size() > 0)
        {
            couponListAdapter.setNewData(orders);
        }else {
            couponListAdapter.getData().clear();
            couponListAdapter.notifyDataSetChanged();
        }
    }

    // 兑换优惠卷
    private void exchangeCoupon(String couponCode) {
        showLoading(true);
        ApiRequest.getInstance().checkCouponCode(getActivity(),couponCode);
    }

    /**
     * The refresh path requests the list without showing the loading overlay, unlike refreshData.
     */
    @Override
    public void onRefresh() {
        loadCouponList();
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        showLoading(true);
        loadCouponList();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.bt_coupon1:
                String couponCode = couponCodeEdit.getText().toString();
                // Blank or whitespace-only input is rejected with a toast. Otherwise the untrimmed
                // text is sent for redemption.
                if (TextUtils.isEmpty(couponCode.trim())) {
                    showToast(getString(R.string.coupon_not_null));
                    return;
                }
                exchangeCoupon(couponCode);
                break;
        }
    }

    @Override
    public void onShare(CouponListInfo.ShareInfo shareInfo, String message) {
        // The share info is stored before any dialog opens, so the share callbacks see this
        // coupon's info whichever path leads to the share dialog.
        this.shareInfo = shareInfo;
        // With no message the share dialog opens at once. With a message, the user must first
        // confirm an alert, and cancelling opens nothing.
        if(TextUtils.isEmpty(message))
        {
            ShareDialog shareDialog = new ShareDialog(this,this,"0");
            shareDialog.show();
        }else {
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.dialog_tip_title))
                    .setMessage(message)
                    .setPositiveButton(getResources().getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int whichButton) {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
                            ShareDialog shareDialog = new ShareDialog(ActivityCouponList.this, ActivityCouponList.this, "0");
                            shareDialog.show();
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultcode, Intent data) {
        super.onActivityResult(requestCode, resultcode, data);
        // Passes the activity result to the Tencent SDK with qqListener, so QQ and Qzone share
        // outcomes reach that callback.
        Tencent.onActivityResultData(requestCode, resultcode, data, qqListener);
    }

    // 微信好友分享
    @Override
    public void onWechatShare() {
        if(shareInfo != null){
            // getInt returns 3 when "url_status" is missing, so the flag is true only when a
            // stored value other than 3 exists.
            boolean isOpenWechat = StudentPrefs.getInt("url_status", 3) != 3;
            // The sixth argument is false for friend sharing. The moments variant below passes
            // true and is otherwise the same.
            ShareUtil.shareMiniProgram(this, shareInfo.getTitle(), shareInfo.getDesc(),
                    shareInfo.getLink(), shareInfo.getImgurl(), false,
                    null, null, isOpenWechat);
        }
    }

    // 微信朋友圈分享
    @Override
    public void onWechatMomentsShare() {
        if(shareInfo != null){
            boolean isOpenWechat = StudentPrefs.getInt("url_status", 3) != 3;
            ShareUtil.shareMiniProgram(this, shareInfo.getTitle(), shareInfo.getDesc(),
                    shareInfo.getLink(), shareInfo.getImgurl(), true,
                    null, null, isOpenWechat);
        }
    }

    // QQ好友分享
    @Override
    public void onQqShare() {
        if(shareInfo != null){
            // QQ friends and Qzone both use the stored qqListener, which is the same object handed
            // to Tencent in onActivityResult.
            ShareUtil.shareToQq(this, shareInfo.getTitle(), shareInfo.getDesc(),
                    shareInfo.getLink(), shareInfo.getImgurl(), qqListener);
        }
    }

    // QQ空间分享
    @Override
    public void onQqZoneShare() {
        if(shareInfo != null){
            ShareUtil.shareToQzone(this, shareInfo.getTitle(), shareInfo.getDesc(),
                    shareInfo.getLink(), shareInfo.getImgurl(), qqListener);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1224://获取优惠券列表
                dismissLoading();
                //进行Json转实体类操作
                ReqResult<CouponListInfo> homeDatas1 = ResponseParser.parseList(message.obj, CouponListInfo.class);
                if (handleResult(homeDatas1)) {
                    // Only a successful parse updates the list. On failure the previous list
                    // stays.
                    showCouponList(homeDatas1.getResultList());
                }
                return true;
            case 1226:// 添加优惠卷
                dismissLoading();
                //进行Json转实体类操作
                ReqResult addCoupon = ResponseParser.parse(message.obj);
                if (handleResult(addCoupon)) {
                    // After a successful redemption the overlay is shown again and the list is
                    // reloaded so the new coupon appears.
                    showLoading(true);
                    loadCouponList();
                }
                return true;
            default:
                break;
        }
        return super.handleMessage(message);
    }
}
