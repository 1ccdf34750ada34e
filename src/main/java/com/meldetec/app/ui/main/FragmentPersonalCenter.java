/*
 * Builds the personal-center screen: the signed-in account's avatar and name, three grids of
 * service tiles, a notification red dot, and routing from each tap to a login, web or native
 * screen. Each call to refresh reads the local account, starts a profile request and redraws the
 * first grid. The request's PersonalCenterCallback later fills the second and third grids, the
 * share data, the red dot, the leader phone list and the flags this class reads on later taps, so
 * those fields hold whatever the latest successful response set. Tile taps come back through
 * onItemClick into handleItemClick, which branches on sourceType, then on source or nativeType.
 */
package com.meldetec.app.ui.main;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import analytics.AnalyticsTracker;
import app.common.Logger;
import app.common.NotificationStatus;
import app.dialog.AlertDialog2;
import app.dialog.CustomDialog;
import app.util.DensityUtil;
import app.util.TextUtil;
import permission.PermissionCallback;
import permission.PermissionRequester;

import com.bumptech.glide.Glide;
import com.core.widget.container.ViewContainer;
import com.core.wigets.Alert;
import com.core.wigets.CircleImageView;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.PersonalCenterBean;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.core.AccountPrefs;
import com.meldetec.app.core.webview.ActivityWebView;
import com.meldetec.app.core.webview.ActivityWebView_;
import com.meldetec.app.ui.account.LoginActivity_;
import com.meldetec.app.ui.course.ActivityCourseHaveNotification_;
import com.meldetec.app.ui.course.ActivityCourseList_;
import com.meldetec.app.ui.course.ActivityCourseNoNotification_;
import com.meldetec.app.ui.fragment.base.BaseFragment;
import com.meldetec.app.ui.insurance.ActivityMyInsurance_;
import com.meldetec.app.ui.menu.ActivityCouponList_;
import com.meldetec.app.ui.orderinfo.ActivityOrderInfo_;
import com.meldetec.app.ui.personal_center.ActivityAbout_;
import com.meldetec.app.ui.personal_center.ActivityCustomerService_;
import com.meldetec.app.ui.personal_center.ActivityFeedBack_;
import com.meldetec.app.ui.personal_center.ActivityPersonWallet_;
import com.meldetec.app.ui.personal_center.ActivityPersonalCenter_;
import com.meldetec.app.ui.place.ActivitySetRouteDetail_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 个人中心页面
 */
public class FragmentPersonalCenter extends BaseFragment implements ViewPersonalCenterItem.ItemClickListener {

    /**
     * Three four-column tile grids: the first holds the fixed row from loadFirstRowServices, the
     * second the badge row from loadServiceBadges, and the third the server's my_service list,
     * which the callback draws.
     */
    ViewContainer oneContainer;
    ViewContainer twoContainer;
    ViewContainer threeContainer;

    CircleImageView avatarView;
    TextView nameView;
    /**
     * Copied from the account in updateUserInfo on every refresh; an empty value counts as signed
     * out for the profile row and for the order, coupon, wallet and web case-2 tiles.
     */
    private String userId;

    private String avatarUrl;
    private String userName;

    /**
     * Set by the callback to true only when is_open_curri_send is "1"; passed to the profile
     * screen and used to choose between the two course screens in checkNotificationAndOpenCourse.
     */
    boolean curriculumSendOpen = false;//是否开启课程发送
    private View messageListItem;
    private View settingItem;

    View redDot = null;
    /**
     * Last notification time from the latest response; saved to AccountPrefs when the message list
     * is opened, so the callback can compare it with the next response's time to drive the red
     * dot.
     */
    long serverNotifiTime = 0;
    /**
     * Null until the callback sets it from the response; saveShareInfo and tile 5 read its fields.
     */
    PersonalCenterBean.ShareAppcomboInfoBean shareInfo;
    RelativeLayout personInfoLayout;

    private CustomDialog leaderPhoneDialog;

    String signAgreementFlag;//是否签署了合同

    /**
     * The same list instance for the fragment's life: the callback clears and refills it only when
     * a response carries a non-empty list, so a later empty list leaves the earlier entries in
     * place.
     */
    List<PersonalCenterBean.XczjPhoneBean> leaderPhones = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_center_new;
    }

    @Override
    public String getFragmentName() {
        return null;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Binds the views and sets up the grids before any data arrives; the three click listeners
        // all go to this fragment's onClick, which branches on the view id.
        avatarView = (CircleImageView) view.findViewById(R.id.img_usericon);
        nameView = (TextView) view.findViewById(R.id.tv_personal_name);
        personInfoLayout = (RelativeLayout) view.findViewById(R.id.re_person_info);
        redDot = view.findViewById(R.id.red_stroke);
        messageListItem = view.findViewById(R.id.item_message_list);
        settingItem = view.findViewById(R.id.item_setting);

        oneContainer = (ViewContainer) view.findViewById(R.id.one_container);
        twoContainer = (ViewContainer) view.findViewById(R.id.two_container);
        threeContainer = (ViewContainer) view.findViewById(R.id.three_container);

        oneContainer.dividerColor = Color.parseColor("#ffffff");
        twoContainer.dividerColor = Color.parseColor("#ffffff");
        threeContainer.dividerColor = Color.parseColor("#ffffff");


        // Four columns matches the four tiles that loadFirstRowServices and loadServiceBadges each
        // build, so each of those rows fills exactly one line.
        oneContainer.columns = 4;
        twoContainer.columns = 4;
        threeContainer.columns = 4;

        personInfoLayout.setOnClickListener(this);
        messageListItem.setOnClickListener(this);
        settingItem.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The profile row decides login by an empty userId, while the message and settings rows
        // ask the application's login state instead.
        switch (v.getId()) {
            case R.id.re_person_info://个人信息
                if (TextUtils.isEmpty(userId)) {
                    LoginActivity_.builder(getActivity()).start();
                    break;
                }
                ActivityPersonalCenter_.intentBuilder(this).openCurriSend(curriculumSendOpen).startForResult(100);
                break;

            case R.id.item_message_list://通知列表

                AnalyticsTracker.getInstance().onEvent(getContext(), "usercenter_notifi_cllicked");
                if (QXCApplication.getInstance().getLoginState()) {
                    // Saving the current server time makes the stored time equal to it, so if the
                    // next response carries the same time the difference in the callback is 0, not
                    // below 0, and the red dot hides.
                    AccountPrefs.setMessageTime(String.valueOf(serverNotifiTime));//保存服务器推送的时间
                    ActivityMessageList_.createBuilder(this).startForResult(100);
                } else {
                    LoginActivity_.builder(this).start();
                }
                break;

            case R.id.item_setting://设置
                AnalyticsTracker.getInstance().onEvent(getContext(), "app_me_edit_clicked");
                if (QXCApplication.getInstance().getLoginState()) {
                    ActivityPersonalCenter_.intentBuilder(this).openCurriSend(curriculumSendOpen).startForResult(100);
                } else {
                    LoginActivity_.builder(getActivity()).start();
                }

                break;
        }
    }

    @Override
    public void loadData() {
        ((AbstractActivity) getActivity()).setStatusBarDarkMode(true);
        // The host activity must be an AbstractActivity for this cast to succeed.
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logDebug("onresume");
        // Refreshing on every resume redraws the screen after returning from login or any screen
        // started from here.
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible refreshes; being hidden sends no request.
        if (!hidden) {
            Logger.logDebug("onHiddenChanged");
            refresh();
        }
    }

    /**
     * 该界面会随时刷新，因此不可以只调用一次
     */
    public void refresh() {
        // updateUserInfo runs first so userId is current before any tap is handled; the first row
        // is drawn at once because it needs no server data, while the other rows wait for the
        // asynchronous profile response.
        updateUserInfo();
        requestPersonalInfo();
        loadFirstRowServices();
    }

    /**
     * 用来做红点通知的
     */
    private void requestPersonalInfo() {
        // The callback writes the response back into this fragment's fields and views rather than
        // returning it.
        Map<String, String> params = new HashMap<>();
        params.put("action", "profile");
        params.put("method", "getinfo");
        // requireNonNull throws if the fragment has no activity at the time of the call.
        new PersonalCenterCallback(this, Objects.requireNonNull((AbstractActivity) getActivity()))
                .request(false, params, PersonalCenterBean.class);
    }

    /**
     * Copies the four share fields of shareInfo into AccountPrefs; shareInfo must be set first,
     * which the callback does just before calling this.
     */
    final void saveShareInfo() {
        String textContent;
        String imageUrl;
        String title;
        String shareUrl;

        textContent = shareInfo.getShare_title();
        shareUrl = shareInfo.getShare_url();
        imageUrl = shareInfo.getShare_img();
        title = shareInfo.getShare_des();
        AccountPrefs.setShareTitle(textContent);
        AccountPrefs.setShareLink(shareUrl);
        AccountPrefs.setShareImageUrl(imageUrl);
        AccountPrefs.setShareDesc(title);
    }



    private void showLeaderPhone() {
        // Logs the tap with no params; the dial and dismiss paths log the same event name with an
        // action param added.
        AnalyticsTracker.getInstance().onEvent(getContext(), "app_me_contactAssistants_clicked");
        // The dialog and its rows are rebuilt on each call from leaderPhones as it stands, so
        // later changes to the list are shown.
        if (leaderPhones.size() > 0) {
            leaderPhoneDialog = new CustomDialog(getActivity());
            View choice = View.inflate(getActivity(), R.layout.activtiy_leader_phone, null);
            fillLeaderPhoneList(choice);
            leaderPhoneDialog.setCancelable(true);
            leaderPhoneDialog.setCanceledOnTouchOutside(true);
            leaderPhoneDialog.setContentView(choice);
            // Back, an outside touch and the cancel row all end in dismiss, so each of them logs
            // action=cancel.
            leaderPhoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Map<String, String> params = new HashMap<>();
                    params.put("action", "cancel");
                    trackLeaderPhone(params);
                }
            });
        }
        // With no leaders a toast is shown instead and no dialog is built.
        if (leaderPhones.size() > 0) {
            leaderPhoneDialog.show();
        } else Alert.toast("该地区暂无学车总监");

    }

    /**
     * Adds one 40dp row per leader, each followed by a 1px divider, then a cancel row; for two
     * leaders the container gets row, divider, row, divider, cancel.
     */
    private void fillLeaderPhoneList(View choice) {
        LinearLayout rootContainer = (LinearLayout) choice.findViewById(R.id.container);
        // dpToPx converts 40dp to pixels for the current screen density, so rows keep the same
        // physical height on every device.
        final LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getContext(), 40));
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);

        for (PersonalCenterBean.XczjPhoneBean leader : leaderPhones) {
            addLeaderPhoneItem(rootContainer, itemParams, leader);
            addDivider(rootContainer, dividerParams);
        }
        addCancelItem(rootContainer, itemParams);
    }

    /**
     * Tapping this row dismisses leaderPhoneDialog, which fires the dismiss listener set in
     * showLeaderPhone.
     */
    private void addCancelItem(LinearLayout rootContainer, LinearLayout.LayoutParams itemParams) {
        TextView tv = new TextView(getContext());
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelLeaderPhoneDialog();
            }
        });
        tv.setGravity(Gravity.CENTER);
        tv.setText("取消");
        rootContainer.addView(tv, itemParams);
    }

    private void addDivider(LinearLayout rootContainer, LinearLayout.LayoutParams dividerParams) {
        View divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.line_color));
        rootContainer.addView(divider, dividerParams);
    }

    private void addLeaderPhoneItem(LinearLayout rootContainer, LinearLayout.LayoutParams itemParams, final PersonalCenterBean.XczjPhoneBean leader) {
        // Lays out the name on the left and the phone on the right, with a zero-width spacer of
        // weight 1 between them that takes all leftover width and pushes the phone to the right
        // edge.
        LinearLayout container = new LinearLayout(getContext());
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // setPadding takes raw pixels, so this 40 is not scaled by screen density.
        container.setPadding(40, 0, 40, 0);
        container.setOrientation(LinearLayout.HORIZONTAL);
        TextView leftItem = new TextView(getContext());
        leftItem.setGravity(Gravity.CENTER);
        leftItem.setBackgroundColor(getResources().getColor(R.color.white));
        leftItem.setText(leader.getRealname());
        container.addView(leftItem, itemLayoutParams);
        View mid = new View(getContext());
        container.addView(mid, new LinearLayout.LayoutParams(0, 0, 1));
        TextView rightItem = new TextView(getContext());
        rightItem.setBackgroundColor(getResources().getColor(R.color.white));
        rightItem.setText(leader.getPhone());
        rightItem.setGravity(Gravity.CENTER);
        container.addView(rightItem, itemLayoutParams);
        rootContainer.addView(container, itemParams);
        // The whole row is the click target, and a tap leads to the confirmation dialog in
        // dialLeaderPhone.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialLeaderPhone(leader.getRealname(), leader.getPhone());
            }
        });
    }

    private void dialLeaderPhone(String name, final String phone) {
        // action=dial is logged as soon as a row is tapped, before the user confirms.
        Map<String, String> params = new HashMap<>();
        params.put("action", "dial");
        trackLeaderPhone(params);
        new AlertDialog2(getActivity()).create().setTitle("友情提示").setMessage("确认拨打学车总监" + name + "电话 :" + phone)
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // CALL_PHONE is requested only after the user confirms, and the call
                        // intent starts only from onGranted; a denial shows a toast and places no
                        // call.
                        new PermissionRequester(Objects.requireNonNull(getActivity()), new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_CALL);
                                // The tel: URI is built directly from the phone string as the
                                // server sent it.
                                intent.setData(Uri.parse("tel:" + phone));
                                startActivity(intent);
                            }

                            @Override
                            public void onDenied() {
                                ((AbstractActivity) getActivity()).showToast("没有CALL_PHONE权限,没法打电话");
                            }
                        }).request(Manifest.permission.CALL_PHONE);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    private void cancelLeaderPhoneDialog() {
        // Reached only from the cancel row, which exists only inside a dialog that showLeaderPhone
        // built, so leaderPhoneDialog is set by then.
        leaderPhoneDialog.dismiss();
    }

    private void trackLeaderPhone(Map<String, String> params) {
        AnalyticsTracker.getInstance().onEvent(getContext(), "app_me_contactAssistants_clicked", params);
    }

    void loadServiceBadges(PersonalCenterBean personalCenterBean) {
        // Builds the second row of four course tiles, each with a badge count from the response
        // and a native type from 100005 to 100008, which handleItemClick maps to course-list index
        // 0 to 3; for example the third tile, 100007, opens index 2. The body's getData() must be
        // non-null.
        List<PersonalCenterBean.MyServiceBean> serviceBeans = new ArrayList<>();
        PersonalCenterBean.MyServiceBean myServiceBean1 = new PersonalCenterBean.MyServiceBean();
        myServiceBean1.setImageID(R.mipmap.icon_personal_center_class_1);
        myServiceBean1.setService_name("待上课");
        myServiceBean1.setRedNumber(personalCenterBean.getData().getCourse_bage());
        myServiceBean1.setNative_type(100005);
        serviceBeans.add(myServiceBean1);

        PersonalCenterBean.MyServiceBean myServiceBean2 = new PersonalCenterBean.MyServiceBean();
        myServiceBean2.setImageID(R.mipmap.icon_personal_center_class_2);
        myServiceBean2.setService_name("未扫码");
        myServiceBean2.setRedNumber(personalCenterBean.getData().getDis_scancode_bage());
        myServiceBean2.setNative_type(100006);
        serviceBeans.add(myServiceBean2);

        PersonalCenterBean.MyServiceBean myServiceBean3 = new PersonalCenterBean.MyServiceBean();
        myServiceBean3.setImageID(R.mipmap.icon_personal_center_class_3);
        myServiceBean3.setService_name("待评价");
        myServiceBean3.setRedNumber(personalCenterBean.getData().getEvaluate_bage());
        myServiceBean3.setNative_type(100007);
        serviceBeans.add(myServiceBean3);

        PersonalCenterBean.MyServiceBean myServiceBean4 = new PersonalCenterBean.MyServiceBean();
        myServiceBean4.setImageID(R.mipmap.icon_personal_center_class_4);
        myServiceBean4.setService_name("已完成");
        myServiceBean4.setRedNumber(personalCenterBean.getData().getFinished_bage());
        myServiceBean4.setNative_type(100008);
        serviceBeans.add(myServiceBean4);
        renderServices(twoContainer, serviceBeans);
    }

    private void loadFirstRowServices() {
        // Fixed first row with no badge counts; types 100001 to 100004 route to orders, coupons,
        // wallet and customer service, and the row is rebuilt on every refresh.
        List<PersonalCenterBean.MyServiceBean> services = new ArrayList<>();
        PersonalCenterBean.MyServiceBean myServiceBean1 = new PersonalCenterBean.MyServiceBean();
        myServiceBean1.setImageID(R.mipmap.icon_personal_center_order);
        myServiceBean1.setService_name("订单");
        myServiceBean1.setNative_type(100001);
        services.add(myServiceBean1);

        PersonalCenterBean.MyServiceBean myServiceBean2 = new PersonalCenterBean.MyServiceBean();
        myServiceBean2.setImageID(R.mipmap.icon_personal_center_coupon);
        myServiceBean2.setService_name("优惠券");
        myServiceBean2.setNative_type(100002);
        services.add(myServiceBean2);


        PersonalCenterBean.MyServiceBean myServiceBean3 = new PersonalCenterBean.MyServiceBean();
        myServiceBean3.setImageID(R.mipmap.icon_personal_center_wallet);
        myServiceBean3.setService_name("钱包");
        myServiceBean3.setNative_type(100003);
        services.add(myServiceBean3);


        PersonalCenterBean.MyServiceBean myServiceBean4 = new PersonalCenterBean.MyServiceBean();
        myServiceBean4.setImageID(R.mipmap.icon_personal_center_service);
        myServiceBean4.setService_name("客服");
        myServiceBean4.setNative_type(100004);
        services.add(myServiceBean4);
        renderServices(oneContainer, services);
    }

    public void renderServices(ViewContainer container, List<PersonalCenterBean.MyServiceBean> serviceBeans) {
        // Clearing first means repeated refreshes replace the tiles instead of appending; an empty
        // list leaves the grid empty. Each tile reports its taps to this fragment's onItemClick.
        container.removeAllViews();
        for (PersonalCenterBean.MyServiceBean myServiceBean : serviceBeans) {
            ViewPersonalCenterItem viewPersonalCenterItem = new ViewPersonalCenterItem(getContext());
            viewPersonalCenterItem.setItemClickListener(this);
            viewPersonalCenterItem.setData(myServiceBean);
            container.addView(viewPersonalCenterItem);
        }
    }

    /**
     * 更新用户的个人信息
     */
    private void updateUserInfo() {
        // Reads member_id on each call; an empty id shows the default icon and the login prompt
        // text, otherwise the stored name and avatar are shown.
        userId = QXCApplication.getInstance().getAccount().member_id;

        if (TextUtils.isEmpty(userId)) {
            avatarView.setImageResource(R.mipmap.default_usericon);
            nameView.setText("登录/注册");

        } else {
            avatarUrl = QXCApplication.getInstance().getAccount().head_img;
            userName = QXCApplication.getInstance().getAccount().name;
            nameView.setText(TextUtil.nullToEmpty(userName));
            // Glide falls back to the default icon when the avatar URL fails to load.
            Glide.with(this)
                    .load(avatarUrl)
                    .error(R.mipmap.default_usericon)
                    .into(avatarView);
        }

    }

    private void handleItemClick(int nativeType, String sourceType, String itemSourceUrl, int source) {
        // Web tiles branch on source and always return before the native switch, so a web tile's
        // nativeType is never used; values not listed in either switch do nothing.
        if ("web".equals(sourceType)) {
            switch (source) {
                case 1://学车协议
                    AnalyticsTracker.getInstance().onEvent(getContext(), "personal_center_study_agreement_clicked");
                    if (QXCApplication.getInstance().getLoginState()) {
                        boolean hasSgin = false;
                        // A flag of "1" opens ActivityWithoutSgin with the URL; any other value,
                        // including null before a response has arrived, opens the agreement web
                        // page. The logged ishasSing param is "0" on the first branch and "1" on
                        // the second.
                        if ("1".equals(signAgreementFlag)) {
                            hasSgin = false;
                            ActivityWithoutSgin_.intentBuilder(this).withButtonUrl(itemSourceUrl).start();
                        } else {
                            hasSgin = true;
                            ActivityWebView_.builder(getActivity()).withUrl(itemSourceUrl).withDesc("趣学车学车协议").start();
                        }
                        AnalyticsTracker.getInstance().onEvent(getActivity(), "learncar_agreement_usercent", AnalyticsTracker.buildParams("ishasSing", hasSgin ? "1" : "0"));
                    } else {
                        LoginActivity_.builder(getActivity()).start();
                    }
                    break;
                case 2:
                    AnalyticsTracker.getInstance().onEvent(getContext(), "personal_center_my_qubi_clicked", AnalyticsTracker.buildParams("eventFromName", "个人中心"));
                    // Unlike case 1, this case decides login by an empty userId and starts login
                    // for a result.
                    if (TextUtils.isEmpty(userId)) {
                        LoginActivity_.builder(getActivity()).startForResult(100);
                        break;
                    }
                    ActivityWebView_.builder(getActivity()).withUrl(itemSourceUrl).withDesc("我的趣币").start();
                    break;
                case 3:
                    // Opens the tile's URL with no title or login check.
                    ActivityWebView_.builder(this).withUrl(itemSourceUrl).start();
                    break;
            }
            return;
        }
        switch (nativeType) {
            case 1:
                AnalyticsTracker.getInstance().onEvent(getContext(), "app_me_suggestion_clicked", AnalyticsTracker.buildParams("eventFromName", "个人中心"));
                ActivityFeedBack_.intentBuilder(getActivity()).start();
                break;
            case 2: //学车总监
                AnalyticsTracker.getInstance().onEvent(getContext(), "personal_center_contact_leader_clicked");
                showLeaderPhone();
                break;
            case 3:
                // checkNotificationAndOpenCourse runs only for a signed-in user.
                if (QXCApplication.getInstance().getLoginState()) {
                    checkNotificationAndOpenCourse();
                } else {
                    LoginActivity_.builder(getContext()).start();
                }
                break;
            case 4:
                AnalyticsTracker.getInstance().onEvent(getContext(), "personal_center_contact_service_clicked", AnalyticsTracker.buildParams("eventFromName", "个人中心"));
                ActivityCustomerService_.intentBuilder(this).start();
                break;
            case 5://分享给朋友
                // Null share fields become empty strings in the share data, but the page URL is
                // passed as returned; shareInfo must already have been set by a response.
                AnalyticsTracker.getInstance().onEvent(getContext(), "app_me_tellFriend_clicked");
                ActivityWebView.ShareData shareData = new ActivityWebView.ShareData();
                shareData.setTitle(TextUtil.nullToEmpty(shareInfo.getShare_title()));
                shareData.setDesc(TextUtil.nullToEmpty(shareInfo.getShare_des()));
                shareData.setImageurl(TextUtil.nullToEmpty(shareInfo.getShare_img()));
                shareData.setLinkurl(TextUtil.nullToEmpty(shareInfo.getShare_url()));
                ActivityWebView_.builder(getActivity()).withDesc("套餐列表").withUrl(shareInfo.getShare_url()).withShareData(shareData).start();
                break;
            case 6:
                if (QXCApplication.getInstance().getLoginState())
                    ActivitySetRouteDetail_.createIntentBuilder(this).start();
                else
                    LoginActivity_.builder(getActivity()).start();
                break;
            case 8:
                AnalyticsTracker.getInstance().onEvent(getContext(), "app_me_about_clicked");
                ActivityAbout_.intentBuilder(getContext()).start();
                break;
            case 9:
                AnalyticsTracker.getInstance().onEvent(getContext(), "personal_center_my_insurance_clicked");
                if (QXCApplication.getInstance().getLoginState()) {
                    ActivityMyInsurance_.builder(getActivity()).start();
                } else {
                    LoginActivity_.builder(getActivity()).start();
                }
                break;
            case 100001:
                AnalyticsTracker.getInstance().onEvent(getContext(), "app_me_myOrder_clicked");
                if (TextUtils.isEmpty(userId)) {
                    LoginActivity_.builder(getActivity()).startForResult(100);
                    break;
                }
                ActivityOrderInfo_.intent(getActivity()).start();
                break;
            case 100002:
                AnalyticsTracker.getInstance().onEvent(getContext(), "app_me_coupons_clicked");
                if (TextUtils.isEmpty(userId)) {
                    LoginActivity_.builder(getActivity()).startForResult(100);
                    break;
                }
                ActivityCouponList_.builder(getActivity()).start();
                break;
            case 100003:
                AnalyticsTracker.getInstance().onEvent(getContext(), "app_me_myWallet_clicked");
                if (TextUtils.isEmpty(userId)) {
                    LoginActivity_.builder(getActivity()).startForResult(100);
                    break;
                }
                ActivityPersonWallet_.intentBuilder(getActivity()).start();
                break;
            // Same handling as native type 4, so the first row's service tile and a server tile of
            // type 4 behave alike.
            case 100004:
                AnalyticsTracker.getInstance().onEvent(getContext(), "personal_center_contact_service_clicked", AnalyticsTracker.buildParams("eventFromName", "个人中心"));
                ActivityCustomerService_.intentBuilder(this).start();
                break;
            // Types 100005 to 100008 come from loadServiceBadges and each opens the course list at
            // its own tab index after a login check.
            case 100005:

                if (QXCApplication.getInstance().getLoginState()) {
                    ActivityCourseList_.intentBuilder(this).withIntentIndex(0).startForResult(100);
                } else {
                    LoginActivity_.builder(getActivity()).start();
                }
                break;
            case 100006:
                if (QXCApplication.getInstance().getLoginState()) {
                    ActivityCourseList_.intentBuilder(this).withIntentIndex(1).startForResult(100);
                } else {
                    LoginActivity_.builder(getActivity()).start();
                }
                break;
            case 100007:
                if (QXCApplication.getInstance().getLoginState()) {
                    ActivityCourseList_.intentBuilder(this).withIntentIndex(2).startForResult(100);
                } else {
                    LoginActivity_.builder(getActivity()).start();
                }
                break;
            case 100008:
                if (QXCApplication.getInstance().getLoginState()) {
                    ActivityCourseList_.intentBuilder(this).withIntentIndex(3).startForResult(100);
                } else {
                    LoginActivity_.builder(getActivity()).start();
                }
                break;

        }
    }


    private void checkNotificationAndOpenCourse() {
        // Status 0 offers the app settings page, status 1 opens one of two course screens chosen
        // by curriculumSendOpen, and any other status shows a prompt to check the settings.
        switch (NotificationStatus.getStatus(getContext())) {
            case 0:
                new AlertDialog2(getActivity()).create()
                        .setMessage("您未打开消息通知，接收放课通知请在【设置】中开启趣学车的通知权限")
                        .setCancelable(true).setTitle("友情提示")
                        .setPositiveButton("开启通知", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AnalyticsTracker.getInstance().onEvent(getContext(), "alert_notice_clickopen");
                                openAppSettings();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            case 1:
                // Both screens start for a result with code 100, like the other course-list starts
                // in this class.
                if (!curriculumSendOpen) {
                    ActivityCourseNoNotification_.intentBuilder(getContext()).startForResult(100);
                } else {
                    ActivityCourseHaveNotification_.intentBuilder(getContext()).startForResult(100);
                }
                break;
            default:
                new AlertDialog2(getActivity()).create()
                        .setMessage("请确保您已经打开消息通知，接收放课通知请在【设置】中开启趣学车的通知权限")
                        .setCancelable(true).setTitle("友情提示")
                        .setPositiveButton("点击查看", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openAppSettings();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
        }
    }

    // 获取手机软件设置权限界面
    public void openAppSettings() {
        // Opens the system app-details page for this package on SDK 9 and later and the
        // InstalledAppDetails component otherwise; any exception while building or starting the
        // intent, such as no activity handling it, shows a short toast instead.
        try {
            Intent intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK starts the settings page in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= 9) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= 8) {
                intent.setAction(Intent.ACTION_VIEW);

                intent.setClassName("com.android.settings",
                        "com.android.settings.InstalledAppDetails");

                intent.putExtra("com.android.settings.ApplicationPkgName",
                        getActivity().getPackageName());
            }
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getContext(), "对不起，您的手机暂不支持", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onItemClick(int nativeType, String sourceType, String itemSourceUrl, int source) {
        // Forwards every tile tap unchanged to handleItemClick.
        handleItemClick(nativeType, sourceType, itemSourceUrl, source);
    }
}
