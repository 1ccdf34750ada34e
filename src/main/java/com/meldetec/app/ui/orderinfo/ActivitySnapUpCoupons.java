/*
 * Shows a coupon flash-sale screen and lets the user share it. initLayout binds the views, hides
 * the content and sends the coupon request with the "type" extra. handleMessage receives the
 * parsed response under message 1128 and then builds the rule lines, the coupon rows and the share
 * data. Each coupon row is a ViewSnapCoupons that is given this activity, so the purchase result
 * (100) and the login result (1074) come back to onActivityResult. Both results reload the list,
 * and a purchase also opens the success dialog. The four ShareOptionListener callbacks pass the
 * share fields filled by bindShareInfo.
 */
package com.meldetec.app.ui.orderinfo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dialog.ActionItem;

import app.util.DensityUtil;
import app.util.ShareUtil;

import app.image.ImageLoadUtil;

import parser.ResponseParser;
import app.net.ApiRequest;
import app.prefs.StudentPrefs;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.BeanSnapUpCoupons;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.menu.ActivityCouponList;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dialog.CouponSuccessDialog;
import app.dialog.ShareDialog;

/**
 * 抢购优惠券界面
 */
public class ActivitySnapUpCoupons extends AdbstractBaseActivity implements ShareDialog.ShareOptionListener {

    LinearLayout allView;
    private ImageView topActiveImage;
    LinearLayout couponContainer;
    private LinearLayout ruleLayout;
    private String shareTitle;
    private String shareDesc;
    private String shareUrl;
    private String shareImage;
    /**
     * Replaced in onCreate by the "type" extra, which is null when the intent carries no such
     * extra.
     */
    private String type = "1";

    private CouponSuccessDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        type = getIntent().getStringExtra("type");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_snapup_coupons);
        super.initLayout();
        bindViews();
        loadCoupons();
    }

    /**
     * 初始化控件
     */
    void bindViews() {
        getTitleBar().setTitle("优惠券抢购");
        topActiveImage = findViewById(R.id.top_active_iv);
        couponContainer = findViewById(R.id.container);
        allView = findViewById(R.id.allView);
        ruleLayout = findViewById(R.id.rule_layout);
        // The whole content stays hidden until handleMessage gets a successful result.
        allView.setVisibility(View.GONE);
    }

    /**
     * 调用接口请求数据
     */
    private void loadCoupons() {
        showLoading(true);
        // Shows the loading view, which handleMessage dismisses when message 1128 arrives.
        ApiRequest.getInstance().getCouponSellIndex(getContext(), type);
    }

    /**
     * 绑定分享数据
     */
    private void bindShareInfo(BeanSnapUpCoupons snapUpCoupons) {
        // The share fields are overwritten only when share_info is present, so otherwise they keep
        // earlier values or null.
        if (snapUpCoupons.getShare_info() != null) {
            shareTitle = snapUpCoupons.getShare_info().getShare_title();
            shareDesc = snapUpCoupons.getShare_info().getShare_des();
            shareUrl = snapUpCoupons.getShare_info().getShare_url();
            shareImage = snapUpCoupons.getShare_info().getShare_img();
        }
        // The share action is added even when share_info is missing, in which case the dialog
        // shares null fields.
        getTitleBar().setTitleWithAction("优惠券抢购", new ActionItem(1,
                R.mipmap.share_activities_icon, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                new ShareDialog(getContext(), ActivitySnapUpCoupons.this, "0").show();
            }
        }));


    }

    /**
     * 绑定优惠券数据
     */
    private void bindCoupons(BeanSnapUpCoupons snapUpCoupons) {
        // 绑定顶部运营数据
        ImageLoadUtil.loadImage(getContext(), snapUpCoupons.getActive_logo_url(), R.mipmap.bg_snapup_coupons_header, topActiveImage);
        // Clearing first matters because loadCoupons runs again after login or purchase; without
        // it the rules and coupon rows would be appended twice.
        ruleLayout.removeAllViews();
        if (snapUpCoupons.getRules() != null) {
            for (String rule : snapUpCoupons.getRules()) {
                TextView ruleText = new TextView(getContext());
                ruleText.setText(rule);
                ruleText.setTextSize(16);
                ruleText.setTextColor(ContextCompat.getColor(getContext(), R.color.feef00));
                ruleText.setLineSpacing(DensityUtil.dpToPx(getContext(), 2.0F), 1f);
                Drawable drawable = getResources().getDrawable(R.drawable.round_fee651a);
                // The round bullet is sized to 10dp by 10dp and sits 10dp from the text, and each
                // rule line gets 15dp of top padding.
                drawable.setBounds(0, 0, DensityUtil.dpToPx(getContext(), 10.0F), DensityUtil.dpToPx(getContext(), 10.0F));
                ruleText.setCompoundDrawables(drawable, null, null, null);
                ruleText.setCompoundDrawablePadding(DensityUtil.dpToPx(getContext(), 10.0F));
                ruleText.setGravity(Gravity.CENTER_VERTICAL);
                ruleText.setPadding(0, DensityUtil.dpToPx(getContext(), 15.0F), 0, 0);
                ruleLayout.addView(ruleText);
            }
        }

        // 遍历优惠券数据
        couponContainer.removeAllViews();
        if (snapUpCoupons.getListdata() != null) {
            for (BeanSnapUpCoupons.ListdataBean beanCoupons : snapUpCoupons.getListdata()) {
                ViewSnapCoupons viewSnapCoupons = new ViewSnapCoupons(ActivitySnapUpCoupons.this);
                viewSnapCoupons.setData(beanCoupons);
                couponContainer.addView(viewSnapCoupons);
            }
        }
    }

    /**
     * 微信分享
     */
    @Override
    public void onWechatShare() {
        // The last argument is false only when the stored "url_status" is 3, and a missing key
        // also reads as 3; any other value gives true. The sixth argument is false here and true
        // for Moments.
        ShareUtil.shareMiniProgram(this, shareTitle, shareDesc, shareUrl, shareImage, false,
                null, null, !(StudentPrefs.getInt("url_status", 3) == 3));
    }

    /**
     * 微信朋友圈分享
     */
    @Override
    public void onWechatMomentsShare() {
        ShareUtil.shareMiniProgram(this, shareTitle, shareDesc, shareUrl, shareImage, true,
                null, null, !(StudentPrefs.getInt("url_status", 3) == 3));
    }

    /**
     * qq分享
     */
    @Override
    public void onQqShare() {
        ShareUtil.shareToQzone(this, shareTitle, shareDesc, shareUrl,
                shareImage, null);
    }

    /**
     * qq空间分享
     */
    @Override
    public void onQqZoneShare() {
        ShareUtil.shareToQq(this, shareTitle, shareDesc, shareUrl,
                shareImage, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the checkout started by ViewSnapCoupons. On success the result is
        // passed up to this screen's caller, the list is reloaded so the coupon shows as bought,
        // and the success dialog opens.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            loadCoupons();
            showDialog();
        }
        // Request code 1074 is the login started by ViewSnapCoupons; after login the list is
        // reloaded so each coupon's bought flag reflects the user.
        if (requestCode == 1074 && resultCode == RESULT_OK) {  // 登录回来
            loadCoupons();
        }
    }

    /**
     * 显示购买成功dialog
     */
    private void showDialog() {
        // The dialog and its listener are created once and reused on later purchases.
        if (dialog == null) {
            dialog = new CouponSuccessDialog(ActivitySnapUpCoupons.this).create();
            dialog.setListener(new CouponSuccessDialog.OnCouponConfirmListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    startActivity(new Intent(ActivitySnapUpCoupons.this, ActivityCouponList.class));
                }
            });
        }
        dialog.show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Only a result accepted by handleResult makes the content visible, and only then when
            // it has data; coupons are bound before the share info. Returning true marks the
            // message as handled, and other message codes go to the base class.
            case 1128:
                dismissLoading();
                ReqResult reqResult = ResponseParser.parse(msg.obj, BeanSnapUpCoupons.class);
                if (handleResult(reqResult)) {
                    allView.setVisibility(View.VISIBLE);
                    if (reqResult.getData() != null) {
                        bindCoupons((BeanSnapUpCoupons) reqResult.getData());
                        bindShareInfo((BeanSnapUpCoupons) reqResult.getData());
                    }
                }
                return true;
        }
        return super.handleMessage(msg);
    }
}
