/*
 * Runs a personal-center screen. It shows the signed-in account's avatar and nickname, loads a
 * profile record from the server, uses that record's flags to show or hide menu rows, and sends
 * taps either to login or to feature pages. refreshUserInfo paints the locally stored account and
 * then calls requestPersonalInfo. Its success handler, onInfoLoaded, stores URLs, flags and the
 * leader phone list in fields that onClick and the leader dialog read later. A picked image goes
 * to uploadAvatar. Pages started with request code 100 trigger a full refresh when they return.
 * The host must be an AbstractActivity, because the requests, the pick listener and the permission
 * check all go through that cast.
 */
package com.meldetec.app.ui.main;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bq.AnalyticsTracker;

import bs.DensityUtil;
import bs.Logger;
import bs.PhoneFormatter;
import bs.ToastUtil;

import bu.ImageFileUtil;

import com.bumptech.glide.Glide;
import com.core.activity.BaseAbstractActivity;
import com.core.bean.BaseBean;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.PersonalSetInfo;
import com.meldetec.app.bean.UpdateImgDataInfo;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.core.AppPreferences;
import com.meldetec.app.core.webview.ActivityWebView;
import com.meldetec.app.core.webview.ActivityWebView_;
import com.meldetec.app.ui.account.LoginActivity_;
import com.meldetec.app.ui.fragment.base.BaseFragment;
import com.meldetec.app.ui.insurance.ActivityMyInsurance_;
import com.meldetec.app.ui.menu.ActivityCouponList_;
import com.meldetec.app.ui.orderinfo.ActivityOrderInfo_;
import com.meldetec.app.ui.personal_center.ActivityAbout_;
import com.meldetec.app.ui.personal_center.ActivityChangeCondition_;
import com.meldetec.app.ui.personal_center.ActivityCustomerService_;
import com.meldetec.app.ui.personal_center.ActivityFeedBack_;
import com.meldetec.app.ui.personal_center.ActivityPersonWallet_;
import com.meldetec.app.ui.personal_center.ActivityPersonalCenter_;
import com.meldetec.app.ui.widget.CircleImageView;
import com.meldetec.app.ui.widget.ViewPersonalItem;

import dj.AlertDialogBuilder;
import dj.CustomDialog;

import dl.BitmapUtil;
import dl.DebugLog;
import dl.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment whose view fields are bound in initViews and whose data fields hold the last successful
 * profile load; the click handler and the dialog builders read these fields instead of asking the
 * server again.
 */
public class PersonalCenterFragment extends BaseFragment {


    TextView timeText;

    CircleImageView avatarImage;

    TextView nameText;

    RelativeLayout personInfoLayout;

    View redStrokeView;

    ImageView messageListIcon;

    ImageView settingIcon;

    TextView couponText;

    TextView walletText;

    TextView orderText;

    ViewPersonalItem recommendItem;


    ViewPersonalItem xczjPhoneItem;

    ViewPersonalItem insuranceItem;


    ViewPersonalItem qbItem;

    ViewPersonalItem serviceItem;

    ViewPersonalItem agreementItem;

    ViewPersonalItem feedbackItem;

    ViewPersonalItem shareItem;

    ViewPersonalItem aboutItem;

    /**
     * Set from the profile's is_open_curri_send flag, where "1" gives true and anything else
     * false, and passed to the profile page each time it is opened.
     */
    private boolean isOpenCurriSend = false;

    /**
     * User id read in refreshUserInfo; several click cases treat an empty value as signed out,
     * while other cases ask the application's login state instead.
     */
    private String accountCode;

    private String nickname;

    private String avatarUrl;

    /**
     * Count of taps on the time label; the listener in initViews resets it whenever it opens the
     * condition page.
     */
    private int clickCount = 0;

    private String uploadedAvatarUrl;

    /**
     * Learning agreement link from the last profile load, passed through
     * PhoneFormatter.nullToEmpty before being stored.
     */
    private String agreementUrl;


    /**
     * Keeps the value from the last load that sent a non-null flag; "1" selects the
     * signed-agreement page and adds the right-hand icon to the row.
     */
    private String isSignedAgreement;

    private String isShowAgreement;

    /**
     * Unregistered in onDestroy when non-null; onInfoLoaded sets it to null on each successful
     * load.
     */
    private BroadcastReceiver receiver;


    TextView agreementDescText;


    /**
     * "1" shows the recommend row and "0" hides it; any other value, including null, leaves the
     * row's visibility as it was.
     */
    private String isCouponShare;


    private String couponShareUrl;

    private String qubiUrl;

    /**
     * Latest notification time from the server; opening the message list saves it as the read
     * time, which hides the red dot on the next load.
     */
    private long lastNotifiTime = 0;


    /**
     * Built lazily in showLeaderDialog and set to null when a load replaces leaderPhones, so the
     * next show rebuilds its rows from the new list.
     */
    private CustomDialog leaderDialog;


    /**
     * Cleared and refilled only when a load returns a non-empty phone list; the dialog rows are
     * built from this list.
     */
    private List<PersonalSetInfo.DataBean.XczjPhoneBean> leaderPhones = new ArrayList<>();

    /**
     * Assigned only in updateShareItem, when the share row is made visible; the share click case
     * reads it.
     */
    private PersonalSetInfo.DataBean.ShareAppComboInfo shareInfo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_center;
    }

    /**
     * With no user id it shows the default icon and the login prompt. Otherwise it shows the
     * stored nickname and loads the avatar through Glide. It then flags the host activity for
     * refresh and starts a profile request, so local data appears before the server's answer.
     */
    private void refreshUserInfo() {

        accountCode = QXCApplication.getInstance().getAccount().userId;
        if (TextUtils.isEmpty(accountCode)) {
            avatarImage.setImageResource(R.mipmap.default_usericon);
            nameText.setText("登录/注册");
        } else {
            avatarUrl = QXCApplication.getInstance().getAccount().avatarUrl;

            nickname = QXCApplication.getInstance().getAccount().nickname;
            // Only the exact empty string falls back to the login prompt; any other nickname value
            // is passed to setText as it is.
            if ("".equals(nickname)) {
                nameText.setText("登录/注册");
            } else {
                nameText.setText(nickname);
            }
            Glide.with(this).load(avatarUrl).into(avatarImage);
        }
        ((AbstractActivity) getActivity()).setNeedRefresh(true);

        requestPersonalInfo();
    }

    /**
     * Sends the getinfo/profile parameters through the host activity's RequestCallback and parses
     * the reply into PersonalSetInfo. On failure only the avatar is reset to the default icon;
     * rows and fields keep the values from the last successful load.
     */
    private void requestPersonalInfo() {

        final Map params = buildInfoParams();
        Logger.log(params);
        ((AbstractActivity) getActivity()).new RequestCallback() {

            @Override
            public void onSuccess(BaseBean baseBean) {
                onInfoLoaded(baseBean);
            }

            @Override
            public void onFailure() {
                avatarImage.setImageResource(R.mipmap.default_usericon);
            }

        }.request(false, params, PersonalSetInfo.class);
    }

    /**
     * Requests the profile again each time the fragment becomes visible, so flags, rows and the
     * red dot follow changes made on other pages; name and avatar are repainted only by
     * refreshUserInfo.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            Logger.log("onHiddenChanged");

            requestPersonalInfo();
        }

    }

    /**
     * Loads user info once the host activity exists, then registers the image-pick listener on
     * that activity so that any picked path goes to uploadAvatar.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshUserInfo();
        ((AbstractActivity) getActivity()).setOnImagePickedListener(new BaseAbstractActivity.OnImagePickedListener() {
            @Override
            public void onImagePicked(String path) {
                uploadAvatar(path);
            }
        });
    }

    /**
     * Looks up every view by id, then makes this fragment the click handler for each tappable one;
     * onClick tells them apart by view id.
     */
    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        timeText = (TextView) view.findViewById(R.id.time);
        avatarImage = (CircleImageView) view.findViewById(R.id.img_usericon);
        nameText = (TextView) view.findViewById(R.id.tv_personal_name);
        personInfoLayout = (RelativeLayout) view.findViewById(R.id.re_person_info);
        redStrokeView = view.findViewById(R.id.red_stroke);
        messageListIcon = (ImageView) view.findViewById(R.id.item_message_list);
        settingIcon = (ImageView) view.findViewById(R.id.item_setting);
        couponText = (TextView) view.findViewById(R.id.tv_mycoupon_list);
        walletText = (TextView) view.findViewById(R.id.tv_person_wallet);
        orderText = (TextView) view.findViewById(R.id.tv_person_order);

        recommendItem = (ViewPersonalItem) view.findViewById(R.id.item_recommend_getmoney);

        xczjPhoneItem = (ViewPersonalItem) view.findViewById(R.id.item_xczj_phone);

        insuranceItem = (ViewPersonalItem) view.findViewById(R.id.item_my_insurance);

        qbItem = (ViewPersonalItem) view.findViewById(R.id.item_qb);
        serviceItem = (ViewPersonalItem) view.findViewById(R.id.item_service_telephone);
        agreementItem = (ViewPersonalItem) view.findViewById(R.id.item_study_agreement);
        feedbackItem = (ViewPersonalItem) view.findViewById(R.id.item_feedback);

        shareItem = (ViewPersonalItem) view.findViewById(R.id.item_share);
        aboutItem = (ViewPersonalItem) view.findViewById(R.id.item_about);

        // tapping the time label more than five times opens the condition switch page
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps raise the count from 0 up to 6 without effect, so the seventh tap finds it
                // above 5, resets it and opens the page.
                if (clickCount > 5) {
                    clickCount = 0;
                    ActivityChangeCondition_.intentBuilder(getActivity()).start();
                } else {
                    clickCount++;
                }

            }
        });

        xczjPhoneItem.setOnClickListener(this);
        recommendItem.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        orderText.setOnClickListener(this);
        couponText.setOnClickListener(this);
        walletText.setOnClickListener(this);
        serviceItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        shareItem.setOnClickListener(this);
        insuranceItem.setOnClickListener(this);
        personInfoLayout.setOnClickListener(this);
        qbItem.setOnClickListener(this);
        agreementItem.setOnClickListener(this);
        messageListIcon.setOnClickListener(this);
        nameText.setOnClickListener(this);
        avatarImage.setOnClickListener(this);


    }

    @Override
    public String getPageName() {
        return "PersonalCenterFragment";
    }

    @Override
    public void initData() {

    }

    /**
     * Most cases log an analytics event and then open either login or the target page. Depending
     * on the row, the signed-in test is either an empty accountCode or the application's login
     * state. Pages started with startForResult(100) return through onActivityResult.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_usericon:

                AnalyticsTracker.getInstance().onEvent(getContext(), "app_me_edit_clicked");

                if (TextUtils.isEmpty(accountCode)) {

                    LoginActivity_.builder(getActivity()).start();

                } else {
                    // Request code 100 makes a return with 999 or RESULT_OK reload the user info
                    // and the profile.
                    ActivityPersonalCenter_.intentBuilder(this).openCurriSend(isOpenCurriSend).startForResult(100);


                }
                break;
            case R.id.re_person_info:


                if (TextUtils.isEmpty(accountCode)) {


                    LoginActivity_.builder(getActivity()).start();

                } else {
                    ActivityPersonalCenter_.intentBuilder(this).openCurriSend(isOpenCurriSend).startForResult(100);

                }
                break;
            case R.id.img_usericon:


                if (TextUtils.isEmpty(accountCode)) {


                    LoginActivity_.builder(getActivity()).start();

                } else {
                    ActivityPersonalCenter_.intentBuilder(this).openCurriSend(isOpenCurriSend).startForResult(100);

                }
                break;


            case R.id.tv_personal_name:
                AnalyticsTracker.getInstance().onEvent(getContext(), "app_me_edit_clicked");
                if (QXCApplication.getInstance().getLoginState()) {
                    ActivityPersonalCenter_.intentBuilder(this).openCurriSend(isOpenCurriSend).startForResult(100);
                } else {
                    LoginActivity_.builder(this).start();
                }
                break;
            case R.id.item_message_list:
                AnalyticsTracker.getInstance().onEvent(getContext(), "usercenter_notifi_cllicked");
                if (QXCApplication.getInstance().getLoginState()) {
                    // Saves the latest server notification time as read before opening the list;
                    // on the next load the stored and server times match and the dot is hidden.
                    AppPreferences.setReadNotifiTime(String.valueOf(lastNotifiTime));
                    ActivityMessageList_.builder(this).startForResult(100);
                } else {
                    LoginActivity_.builder(this).start();
                }
                break;
            case R.id.item_setting:


                AnalyticsTracker.getInstance().onEvent(getContext(), "app_me_edit_clicked");

                if (QXCApplication.getInstance().getLoginState()) {
                    ActivityPersonalCenter_.intentBuilder(this).openCurriSend(isOpenCurriSend).startForResult(100);
                } else {
                    LoginActivity_.builder(getActivity()).start();
                }
                break;

            case R.id.tv_mycoupon_list:
                AnalyticsTracker.getInstance().onEvent(getContext(), "app_me_coupons_clicked");
                if (TextUtils.isEmpty(accountCode)) {
                    // Login is started for result 100 here, so a successful login repaints the
                    // page through onActivityResult.
                    LoginActivity_.builder(getActivity()).startForResult(100);
                } else {
                    ActivityCouponList_.builder(getActivity()).start();
                }


                break;

            case R.id.tv_person_wallet:
                AnalyticsTracker.getInstance().onEvent(getContext(), "app_me_myWallet_clicked");
                if (TextUtils.isEmpty(accountCode)) {
                    LoginActivity_.builder(getActivity()).startForResult(100);
                } else {
                    ActivityPersonWallet_.intentBuilder(getActivity()).start();
                }

                break;

            case R.id.tv_person_order:
                AnalyticsTracker.getInstance().onEvent(getContext(), "app_me_myOrder_clicked");
                if (TextUtils.isEmpty(accountCode)) {
                    LoginActivity_.builder(getActivity()).startForResult(100);
                } else {
                    ActivityOrderInfo_.intent(getActivity()).start();
                }
                break;

            case R.id.item_recommend_getmoney:


                // If the last load gave no share URL, the tap does nothing.
                if (!TextUtils.isEmpty(couponShareUrl)) {
                    ActivityWebView_.builder(getActivity()).title("推荐学员返现").url(couponShareUrl).start();
                }

                break;


            case R.id.item_xczj_phone:

                AnalyticsTracker.getInstance().onEvent(getContext(), "personal_center_contact_leader_clicked");


                showLeaderDialog();
                break;


            case R.id.item_my_insurance:

                AnalyticsTracker.getInstance().onEvent(getContext(), "personal_center_my_insurance_clicked");
                if (QXCApplication.getInstance().getLoginState()) {
                    ActivityMyInsurance_.builder(getActivity()).start();
                } else {
                    LoginActivity_.builder(getActivity()).start();
                }
                break;


            case R.id.item_qb:
                AnalyticsTracker.getInstance().onEvent(getContext(), "personal_center_my_qubi_clicked",
                        AnalyticsTracker.buildParams("eventFromName", "个人中心"));
                if (TextUtils.isEmpty(accountCode)) {
                    LoginActivity_.builder(getActivity()).startForResult(100);
                } else {
                    ActivityWebView_.builder(getActivity()).url(qubiUrl).title("我的趣币").start();
                }
                break;

            case R.id.item_study_agreement:

                AnalyticsTracker.getInstance().onEvent(getContext(), "personal_center_study_agreement_clicked");
                if (QXCApplication.getInstance().getLoginState()) {
                    // The reported ishasSing value is 0 when the agreement flag is "1" (signed
                    // page opened) and 1 otherwise.
                    int isHasSign = 1;
                    if ("1".equals(isSignedAgreement)) {
                        isHasSign = 0;
                        ActivityWithoutSgin_.intentBuilder(this).url(agreementUrl).start();
                    } else {
                        ActivityWebView_.builder(getActivity()).url(agreementUrl).title("趣学车学车协议").start();
                    }

                    AnalyticsTracker.getInstance().onEvent(getActivity(), "learncar_agreement_usercent", AnalyticsTracker.buildParams("ishasSing", "" + isHasSign));

                } else {
                    LoginActivity_.builder(getActivity()).start();
                }


                break;

            case R.id.item_service_telephone:


                AnalyticsTracker.getInstance().onEvent(getContext(), "personal_center_contact_service_clicked",
                        AnalyticsTracker.buildParams("eventFromName", "个人中心"));

                ActivityCustomerService_.intentBuilder(this).start();

                break;
            case R.id.item_feedback:

                AnalyticsTracker.getInstance().onEvent(getContext(), "app_me_suggestion_clicked",
                        AnalyticsTracker.buildParams("eventFromName", "个人中心"));
                ActivityFeedBack_.intentBuilder(getActivity()).start();
                break;
            case R.id.item_share:


                AnalyticsTracker.getInstance().onEvent(getContext(), "app_me_tellFriend_clicked");
                // The four share fields go through nullToEmpty, but the page URL is passed to the
                // web view unchanged; shareInfo comes from the last load that made this row
                // visible.
                ActivityWebView.ShareData shareData = new ActivityWebView.ShareData();

                shareData.setTitle(PhoneFormatter.nullToEmpty(shareInfo.getShare_title()));
                shareData.setDesc(PhoneFormatter.nullToEmpty(shareInfo.getShare_des()));
                shareData.setImageurl(PhoneFormatter.nullToEmpty(shareInfo.getShare_img()));
                shareData.setLinkurl(PhoneFormatter.nullToEmpty(shareInfo.getShare_url()));


                ActivityWebView_.builder(getActivity()).title("套餐列表").url(shareInfo.getShare_url()).shareData(shareData).start();


                break;
            case R.id.item_about:


                AnalyticsTracker.getInstance().onEvent(getContext(), "app_me_about_clicked");
                ActivityAbout_.intentBuilder(this).start();

                break;
        }
    }


    /**
     * 请求果个人资料的参数
     */
    protected Map buildInfoParams() {
        Map params = new HashMap<>();
        params.put("method", "getinfo");
        params.put("action", "profile");
        DebugLog.log((Object) ("得到的params====" + params));
        return params;
    }

    /**
     * The cast assumes the request was made with PersonalSetInfo.class. A null data block leaves
     * every field and row unchanged; otherwise each section below sets one field or one row's
     * visibility from its flag.
     */
    private void onInfoLoaded(BaseBean baseBean) {

        receiver = null;
        PersonalSetInfo info = (PersonalSetInfo) baseBean;

        if (info.getData() != null) {
            agreementUrl = PhoneFormatter.nullToEmpty(info.getData().getLearn_car_agreement_url());


            isCouponShare = info.getData().getIs_exist_coupon_share();
            couponShareUrl = info.getData().getCoupon_share_open_url();


            qubiUrl = info.getData().getFun_money_market_url();

            // A null or empty market URL hides the row, so the item_qb case only opens while a URL
            // is present.
            if (TextUtils.isEmpty(qubiUrl)) {
                qbItem.setVisibility(View.GONE);
            } else {
                qbItem.setVisibility(View.VISIBLE);
            }


            if ("1".equals(isCouponShare)) {
                recommendItem.setVisibility(View.VISIBLE);

            } else if ("0".equals(isCouponShare)) {
                recommendItem.setVisibility(View.GONE);
            }

            // 学车总监


            if (info.getData().getXczj_phone() == null || info.getData().getXczj_phone().size() <= 0) {

                xczjPhoneItem.setVisibility(View.GONE);
            } else {

                xczjPhoneItem.setVisibility(View.VISIBLE);
                leaderPhones.clear();
                leaderPhones.addAll(info.getData().getXczj_phone());
                leaderDialog = null;

            }


            // 我的保险
            if (PhoneFormatter.nullToEmpty(info.getData().getIs_exist_wkb()).equals("1")) {
                insuranceItem.setVisibility(View.VISIBLE);

            } else {
                insuranceItem.setVisibility(View.GONE);
            }

            isShowAgreement = info.getData().getIs_show_learncar_agreement();

            // The row shows only when the flag is "1" and the raw agreement URL is non-empty.
            if ("1".equals(isShowAgreement)) {
                if (TextUtils.isEmpty(info.getData().getLearn_car_agreement_url()))
                    agreementItem.setVisibility(View.GONE);
                else
                    agreementItem.setVisibility(View.VISIBLE);
            } else {
                agreementItem.setVisibility(View.GONE);
            }


            // 是否签订了学员协议
            if (info.getData().getIs_sign_learncar_agreement() != null) {
                isSignedAgreement = info.getData().getIs_sign_learncar_agreement();
            }

            agreementDescText = (TextView) agreementItem.findViewById(R.id.item_description);

            if ("1".equals(isSignedAgreement)) {
                Drawable drawableRight = getResources().getDrawable(R.mipmap.img_study_agreement_right);
                // The bounds form a square whose side is the drawable's minimum height;
                // setCompoundDrawables uses the bounds already set on the drawable rather than
                // computing them.
                drawableRight.setBounds(0, 0, drawableRight.getMinimumHeight(), drawableRight.getMinimumHeight());
                agreementDescText.setCompoundDrawables(null, null, drawableRight, null);
            } else {
                agreementDescText.setCompoundDrawables(null, null, null, null);
            }


            String timestr = AppPreferences.getReadNotifiTime();


            // An empty stored read time counts as 0, so any non-zero server time shows the dot; a
            // stored string that is not a number makes Long.valueOf throw.
            long requestTime = 0;

            if (!TextUtils.isEmpty(timestr)) {
                requestTime = Long.valueOf(timestr);
            }

            // 显示消息红点圆点
            if (info.getData().getLast_notifi_time() != 0) {

                lastNotifiTime = info.getData().getLast_notifi_time();

                // Example: a stored read time of 1000 and a server time of 1500 give -500, so the
                // dot shows; after the list is opened the stored time becomes 1500, the difference
                // is 0 and the dot hides.
                long time = requestTime - lastNotifiTime;

                if (time < 0) {
                    redStrokeView.setVisibility(View.VISIBLE);

                } else {
                    redStrokeView.setVisibility(View.GONE);
                }


            } else {
                redStrokeView.setVisibility(View.GONE);
            }


            // 显示套餐分享
            updateShareItem(info);

            // 保存套餐分享内容

            PersonalSetInfo.DataBean.FriendDataBean bean = info.getData().getFriend_data();


            String title = bean.getTitle();
            String link = bean.getLink();
            String imageUrl = bean.getImgurl();
            String desc = bean.getDesc();

            // 保存数据到公共设置中
            AppPreferences.setFriendTitle(title);
            // The four friend-share values are written to AppPreferences as received, nulls
            // included, replacing those saved by the previous load.
            AppPreferences.setFriendLink(link);
            AppPreferences.setFriendImgUrl(imageUrl);
            AppPreferences.setFriendDesc(desc);


            if ("1".equals(info.getData().getIs_open_curri_send())) {
                isOpenCurriSend = true;
            } else {
                isOpenCurriSend = false;
            }
        }

    }

    /**
     * The row shows only when the reply carries share info and the signed-in account's
     * shareComboFlag is 1; shareInfo is replaced only in that case.
     */
    private void updateShareItem(PersonalSetInfo info) {


        if (info.getData().getShare_appcombo_info() == null) {
            shareItem.setVisibility(View.GONE);
        } else {
            if (QXCApplication.getInstance().getLoginState() && QXCApplication.getInstance().getAccount().shareComboFlag == 1) {
                shareItem.setVisibility(View.VISIBLE);
                shareInfo = null;
                shareInfo = info.getData().getShare_appcombo_info();


            } else {
                shareItem.setVisibility(View.GONE);
            }
        }


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }


    /**
     * Decodes the picked file and saves it through ImageFileUtil under the name
     * uploadUserImgPhoto. It then uploads the file with the uploadheadimg parameters; the file
     * map's key is the JPEG file name and its value the full path under ImageFileUtil.dirPath. A
     * failed upload leaves the screen unchanged.
     */
    private void uploadAvatar(String filePath) {
        Map<String, String> imgParams = new HashMap<>();
        Bitmap bitmap = BitmapUtil.decodeFile(filePath);
        if (bitmap != null) {


            ImageFileUtil.saveBitmap(bitmap, "uploadUserImgPhoto");
            imgParams.put("uploadUserImgPhoto.JPEG", ImageFileUtil.dirPath + "uploadUserImgPhoto.JPEG");
            final Map params = buildUploadParams();
            ((AbstractActivity) getActivity()).new RequestCallback() {

                @Override
                public void onSuccess(BaseBean baseBean) {
                    onAvatarUploaded(baseBean);
                }

                @Override
                public void onFailure() {
                }
            }.upload(imgParams, params, UpdateImgDataInfo.class);
        } else {
            // When the file cannot be decoded, nothing is uploaded and a toast says the upload
            // failed.
            ToastHelper.show("图片读取失败，头像上传失败，请重新选择");
        }
    }


    /**
     * Builds a new map on each call with action profile and method uploadheadimg, used only by
     * uploadAvatar.
     */
    private Map buildUploadParams() {
        Map params = new HashMap<>();
        params.put("action", "profile");
        params.put("method", "uploadheadimg");
        return params;
    }

    /**
     * Shows the image URL returned by the server and writes it to the application account, so
     * later refreshUserInfo calls load the new avatar.
     */
    private void onAvatarUploaded(BaseBean baseBean) {
        uploadedAvatarUrl = ((UpdateImgDataInfo) baseBean).getData().getImg();
        Glide.with(this).load(uploadedAvatarUrl).into(avatarImage);
        QXCApplication.getInstance().updateAvatar(uploadedAvatarUrl);
    }


    /**
     * 显示学车总监电话
     */
    private void showLeaderDialog() {
        // The generic contact event is logged each time the dialog is requested, apart from the
        // cancel and dial events it may log later.
        AnalyticsTracker.getInstance().onEvent(getContext(), "app_me_contactAssistants_clicked");
        // The dialog is built from leaderPhones and reused until a load replaces the list, which
        // makes the next call build it again.
        if (leaderDialog == null) {

            leaderDialog = new CustomDialog(getActivity());

            View view = View.inflate(getActivity(), R.layout.activtiy_leader_phone, null);
            fillLeaderDialog(view);

            leaderDialog.setCancelable(true);
            leaderDialog.setCanceledOnTouchOutside(true);

            leaderDialog.setContentView(view);


            // Fires when the dialog is cancelled by back or an outside touch. The cancel row is
            // reported in cancelLeaderDialog.
            leaderDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("action", "cancel");

                    trackDialogAction(map);

                }
            });

        }


        // With no phones the dialog is not shown and a toast says the region has no leader; the
        // dialog may still have been built, holding only the cancel row.
        if (leaderPhones.size() > 0) {
            leaderDialog.show();
        } else {
            ToastUtil.show(getActivity(), "该地区暂无学车总监");
        }

    }

    /**
     * Adds one 40dp row per phone, each followed by a 1px divider, and then a cancel row; two
     * phones give five children in the order row, line, row, line, cancel.
     */
    private void fillLeaderDialog(View view) {

        LinearLayout hostLayout = (LinearLayout) view.findViewById(R.id.container);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 40.0F));


        // 中部线条布局参数
        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);


        for (PersonalSetInfo.DataBean.XczjPhoneBean leaderPhone : leaderPhones) {

            // 添加一行
            addLeaderRow(hostLayout, layoutParams, leaderPhone);

            addDivider(hostLayout, lineLayoutParams);

        }

        // 底部取消键
        addCancelRow(hostLayout, layoutParams);


    }

    /**
     * Uses the same 40dp row parameters as the phone rows, so the cancel row has the same height.
     */
    private void addCancelRow(LinearLayout hostLayout, LinearLayout.LayoutParams layoutParams) {

        TextView cancelText = new TextView(getContext());


        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelLeaderDialog();
            }
        });


        cancelText.setGravity(Gravity.CENTER);
        cancelText.setText("取消");

        hostLayout.addView(cancelText, layoutParams);
    }

    private void addDivider(LinearLayout hostLayout, LinearLayout.LayoutParams lineLayoutParams) {
        View lineView = new View(getContext());
        lineView.setBackgroundColor(getResources().getColor(R.color.line_color));
        hostLayout.addView(lineView, lineLayoutParams);
    }

    /**
     * Places the name on the left and the phone number on the right, with a zero-size spacer of
     * weight 1 taking the spare width between them. The padding of 40 is in pixels, not dp, and a
     * tap on the row starts dialLeader.
     */
    private void addLeaderRow(LinearLayout hostLayout, LinearLayout.LayoutParams layoutParams, final PersonalSetInfo.DataBean.XczjPhoneBean leaderPhone) {
        LinearLayout hLayout = new LinearLayout(getContext());


        LinearLayout.LayoutParams hLayoutParmas = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);


        hLayout.setPadding(40, 0, 40, 0);
        hLayout.setOrientation(LinearLayout.HORIZONTAL);


        TextView nameText = new TextView(getContext());
        nameText.setGravity(Gravity.CENTER);
        nameText.setBackgroundColor(getResources().getColor(R.color.white));
        nameText.setText(leaderPhone.getRealname());


        hLayout.addView(nameText, hLayoutParmas);

        View view = new View(getContext());
        hLayout.addView(view, new LinearLayout.LayoutParams(0, 0, 1.0F));


        TextView phoneText = new TextView(getContext());

        phoneText.setBackgroundColor(getResources().getColor(R.color.white));
        phoneText.setText(leaderPhone.getPhone());
        phoneText.setGravity(Gravity.CENTER);
        hLayout.addView(phoneText, hLayoutParmas);
        hostLayout.addView(hLayout, layoutParams);

        hLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialLeader(leaderPhone.getRealname(), leaderPhone.getPhone());
            }
        });

    }

    /**
     * 取消学车总监电话
     */
    private void cancelLeaderDialog() {


        // Logs cancel and then dismisses; dismiss does not fire the OnCancelListener, so this path
        // logs the cancel event once.
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "cancel");
        trackDialogAction(map);

        leaderDialog.dismiss();
    }


    /**
     * 拨打学车总监电话
     */


    private void dialLeader(String realname, final String phone) {


        // The dial action is logged before the confirmation prompt, so it counts row taps even
        // when the user then declines the call.
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "dial");
        trackDialogAction(map);


        new AlertDialogBuilder(getActivity()).builder().setTitle("友情提示")
                .setMsg("确认拨打学车总监" + realname + "电话 :" + phone)
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ((AbstractActivity) getActivity()).new SafeDrivingAdapter() {
                            @Override
                            public void onGranted() {
                                // ACTION_CALL places the call directly and needs the CALL_PHONE
                                // permission that the adapter requests; a denial only shows a
                                // toast.
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + phone));
                                startActivity(intent);
                            }

                            @Override
                            public void onDenied() {
                                ((AbstractActivity) getActivity()).showToast("没有CALL_PHONE权限,没法打电话");
                            }
                        }.request(Manifest.permission.CALL_PHONE);

                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();


    }


    /**
     * Every dialog event uses the contact event name and is told apart only by the action value,
     * cancel or dial.
     */
    private void trackDialogAction(Map<String, String> map) {

        AnalyticsTracker.getInstance().onEvent(getContext(), "app_me_contactAssistants_clicked", map);


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both 999 and RESULT_OK on request 100 trigger a full refresh; other result codes, such
        // as a cancelled login, leave the screen as it is.
        if (requestCode == 100 && resultCode == 999) {

            refreshUserInfo();
        }
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            refreshUserInfo();
        }
    }
}
