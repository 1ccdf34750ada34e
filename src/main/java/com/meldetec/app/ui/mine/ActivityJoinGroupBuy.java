/*
 * Shows one group-buy order, loaded by its order_code: the combo logo, name and discounted price,
 * the join status, a countdown or end state, a grid of member avatars and a member list. initViews
 * binds the views and then sends two requests, order_detail and activity_share. onDetailLoaded
 * hands the order data to showGroupInfo, which fills the views and calls startCountDown and
 * fillJoinAvatars, while onShareInfoLoaded keeps the friend and group share data used by the share
 * methods. Tapping a kickable avatar opens a confirmation dialog, kickMember sends kick_group for
 * a member, and relaunch restarts the screen with the same order code.
 */
package com.meldetec.app.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import adapter.JoinMemberAdapter;
import adapter.LabelAdapter;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.OrderBean;
import com.meldetec.app.bean.ShareActivityInfo;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.ui.widget.FixListView;
import com.meldetec.app.ui.widget.RushBuyCountDownTimerView;
import com.meldetec.app.utils.TimeDiffUtils;
import com.meldetec.app.utils.TimeParser;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import dialog.AlertDialogBuilder;
import dialog.ShareDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Subclassed as ActivityJoinGroupBuy_, which fills orderCode from the intent and calls initViews.
 * relaunch starts that subclass rather than this class.
 */
@EActivity
public class ActivityJoinGroupBuy extends AbstractActivity implements View.OnClickListener {

    /**
     * Filled from the order_code extra by ActivityJoinGroupBuy_ before onCreate. It is sent in the
     * detail request and carried over by relaunch.
     */
    @Extra("order_code")
    String orderCode;

    /**
     * Member list as received from the server, handed to joinAdapter unchanged.
     */
    private List<OrderBean.DataBean.JoinDataBean> joinData;
    /**
     * Copy of the member list padded with null up to the activity's maximum size. Avatar index i
     * maps to joinList.get(i), so onAvatarClick depends on it being rebuilt together with the
     * avatars.
     */
    private List<OrderBean.DataBean.JoinDataBean> joinList;

    private TextView groupMsg, groupMsg2;
    private TextView groupName;
    private TextView showContent;

    private TextView priceText;
    private GridView mealExplainGrid;
    private FixListView joinListView;
    private LinearLayout userPicLayout;
    private TextView personalNumber;
    private ImageView logoView;
    private ImageView activityImage;
    private Button shareButton;
    private TextView activityEndText;
    private RushBuyCountDownTimerView countDownView;
    private LinearLayout ingLayout;
    private LinearLayout successLayout;
    private View footerView;
    private TextView userInfoText;
    private FrameLayout allLayout;

    /**
     * friendBean and groupBean are set together by onShareInfoLoaded, and only when both are
     * present. While they are null, the matching share methods do nothing.
     */
    private ShareActivityInfo.DataBean.FriendBean friendBean;
    private ShareActivityInfo.DataBean.GroupBean groupBean;

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The IWXAPI instance is built from the application context, not from this activity.
        wxApi = WXAPIFactory.createWXAPI(QXCApplication.getInstance()
                .getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
    }

    @AfterViews
    void initViews() {
        // onDetailLoaded and showGroupInfo write to the view fields that bindViews assigns, so
        // binding comes before the requests are sent.
        bindViews();
        loadData();
    }

    /**
     * 初始化布局
     */
    public void bindViews() {
        setTitleText("团购优惠活动");
        setRightImage(R.mipmap.share_activities_icon, new
                ShareIconClickListener(this));

        shareButton = (Button) findViewById(R.id.bt_share_topersonal);
        shareButton.setOnClickListener(this);

        countDownView = (RushBuyCountDownTimerView) findViewById(R.id.timerView);
        ingLayout = (LinearLayout) findViewById(R.id.ll_activity_ing);
        // Starting state: the in-progress section is shown and the success section is hidden. Only
        // status "1" in showGroupInfo swaps them.
        ingLayout.setVisibility(View.VISIBLE);
        successLayout = (LinearLayout) findViewById(R.id.ll_activity_success);
        successLayout.setVisibility(View.GONE);

        activityEndText = (TextView) findViewById(R.id.tv_activity_end);


        personalNumber = (TextView) findViewById(R.id.tv_personal_number);

        allLayout = (FrameLayout) findViewById(R.id.fl_all);
        // The whole page stays hidden until onDetailLoaded makes it visible.
        allLayout.setVisibility(View.GONE);

        logoView = (ImageView) findViewById(R.id.iv_apply_group_logo);
        activityImage = (ImageView) findViewById(R.id.iv_activity_show);
        groupName = (TextView) findViewById(R.id.tv_apply_group_name);
        priceText = (TextView) findViewById(R.id.tv_applygroup_price);
        groupMsg = (TextView) findViewById(R.id.tv_activity_group_msg);
        groupMsg2 = (TextView) findViewById(R.id.tv_activity_group_msg2);
        showContent = (TextView) findViewById(R.id.tv_show_content);

        // Default caption above the countdown. Statuses "2" and "3" replace it with a different
        // caption.
        showContent.setText(Html.fromHtml("<font color='#999999'>" + "距离" + "</font>"
                + "<font color='#fa5800'>" + "参团结束" + "</font>"
                + "<font color='#999999'>" + "还有" + "</font>"));


        userPicLayout = (LinearLayout) findViewById(R.id.ll_user_pic);
        joinListView = (FixListView) findViewById(R.id.lv_join_groupbuy_info);
        // Inflated once with no parent. showGroupInfo attaches it to the list only when members
        // are still missing.
        footerView = LayoutInflater.from(ActivityJoinGroupBuy.this).inflate(R.layout.footer_view, null);
        userInfoText = (TextView) footerView.findViewById(R.id.tv_user_info1);

        //团购套餐说明标签
        mealExplainGrid = (GridView) findViewById(R.id.gv_meal_explain);
    }

    /**
     * 显示团购信息界面
     */
    private void showGroupInfo(OrderBean.DataBean data) {

        // Expects a non-null surplus number, group message, success flag, prices and status. Each
        // is used with equals or parseDouble, and a null there throws NullPointerException.
        joinData = data.getJoin_data();

        String group_surplus_number = data.getGroup_surplus_number();

        // A surplus of exactly the string "0" means the group is full, so no footer or missing
        // count is shown. Otherwise the footer is added to the list here on each call.
        if (group_surplus_number.equals("0")) {
            shareButton.setText("组团人数已满");
        } else {
            joinListView.addFooterView(footerView);
            shareButton.setText("还差" + group_surplus_number + "人组团成功");
        }

        // Created on the first call and reused afterwards. setData at the end of this method
        // refreshes it with the current response.
        if (joinAdapter == null) {
            joinAdapter = new JoinMemberAdapter(this);
            joinListView.setAdapter(joinAdapter);
        }

        //保留两位小数
        DecimalFormat df = new DecimalFormat("#0.00");

        // Reset to the in-progress layout on each call, so status "1" below is the only path that
        // shows the success section.
        ingLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);

        //组团信息
        OrderBean.DataBean.GroupMsgBean group_msg = data.getGroup_msg();
        String success = group_msg.getSuccess();
        String msg = group_msg.getMsg();

        groupMsg2.setVisibility(View.VISIBLE);

        // A success value other than "true" or "false" leaves groupMsg unchanged and groupMsg2
        // visible from the line above.
        if (success.equals("true")) {
            groupMsg.setText(msg);
            groupMsg.setTextColor(getResources().getColor(R.color.cyan_70df57));
            activityImage.setImageResource(R.mipmap.activity_ok2);
            groupMsg2.setVisibility(View.VISIBLE);
        } else if (success.equals("false")) {
            groupMsg.setText(msg);
            groupMsg.setTextColor(getResources().getColor(R.color.red_f13b50));
            activityImage.setImageResource(R.mipmap.anwer_error);
            groupMsg2.setVisibility(View.GONE);
        }

        //原来团购价格
        String combo_price = data.getCombo_price();
        //活动优惠金额
        String activity_coupon_price = data.getActivity_coupon_price();
        // The shown price is the combo price minus the coupon, with two decimals. For example,
        // "99" and "20.5" give 78.5, shown as ￥78.50. A non-numeric string throws
        // NumberFormatException and a null throws NullPointerException.
        double useDouble = Double.parseDouble(combo_price) - Double.parseDouble(activity_coupon_price);
        dl.d_2.a().a(data.getCombo_logo(), logoView, displayOptions);
        groupName.setText(data.getCombo_name());
        priceText.setText("￥" + df.format(useDouble));


        //禁用 GridView 点击事件
        mealExplainGrid.setClickable(false);
        mealExplainGrid.setPressed(false);
        mealExplainGrid.setEnabled(false);

        List<String> labelDepict = data.getLabel_depict();
        // A new LabelAdapter is built on each call, unlike joinAdapter.
        LabelAdapter labelAdapter = new LabelAdapter(this, labelDepict);
        mealExplainGrid.setAdapter(labelAdapter);

        if (group_surplus_number.equals("0")) {
            personalNumber.setVisibility(View.GONE);
        } else {
            personalNumber.setVisibility(View.VISIBLE);
            personalNumber.setText(Html.fromHtml("<font color='#999999'>" + "还差" + "</font>"
                    + "<font color='#fa5800'>" + group_surplus_number + "</font>"
                    + "<font color='#999999'>" + "人" + "</font>"));
        }

        userInfoText.setText("还差" + group_surplus_number + "人,让小伙伴们都来组团吧!");

        String group_status = data.getGroup_status();
        long group_end_time = data.getGroup_end_time();
        // Status strings: "0" is running, "1" is group formed, and "2" and "3" are failed. Any
        // other value changes nothing in this block.
        if (group_status.equals("0")) {
            String currentMills = group_end_time + "";
            // The end time is compared inside startCountDown against the current time in whole
            // seconds.
            startCountDown(currentMills);

            // An end time of 0 hides the countdown and its caption, even though the countdown was
            // already started on the line above.
            if (group_end_time == 0) {
                countDownView.setVisibility(View.GONE);
                showContent.setVisibility(View.GONE);
            } else {
                countDownView.setVisibility(View.VISIBLE);
                showContent.setVisibility(View.VISIBLE);
            }

        } else if (group_status.equals("1")) {
            countDownView.setVisibility(View.GONE);
            showContent.setVisibility(View.GONE);
            ingLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            groupMsg2.setVisibility(View.VISIBLE);
            shareButton.setText("组团成功，分享给小伙伴吧~");
        } else if (group_status.equals("2")) {
            countDownView.setVisibility(View.GONE);
            showContent.setVisibility(View.VISIBLE);
            shareButton.setText("组团失败");
            shareButton.setEnabled(false);
            shareButton.setFocusable(false);
            shareButton.setClickable(false);

            // The "2" and "3" branches differ only in the flag passed to orderMealLabel.
            orderMealLabel(true);

            personalNumber.setVisibility(View.VISIBLE);
            activityEndText.setVisibility(View.VISIBLE);

            showContent.setText(Html.fromHtml("<font color='#999999'>" + "本次" + "</font>"
                    + "<font color='#fa5800'>" + "团购优惠" + "</font>"
                    + "<font color='#999999'>" + "活动" + "</font>"));
        } else if (group_status.equals("3")) {
            countDownView.setVisibility(View.GONE);
            showContent.setVisibility(View.VISIBLE);
            shareButton.setText("组团失败");
            shareButton.setEnabled(false);
            shareButton.setFocusable(false);
            shareButton.setClickable(false);

            orderMealLabel(false);

            personalNumber.setVisibility(View.VISIBLE);
            activityEndText.setVisibility(View.VISIBLE);

            showContent.setText(Html.fromHtml("<font color='#999999'>" + "本次" + "</font>"
                    + "<font color='#fa5800'>" + "团购优惠" + "</font>"
                    + "<font color='#999999'>" + "活动" + "</font>"));
        }

        //用户头像
        fillJoinAvatars(userPicLayout, data);

        // Gets the unpadded list and the surplus count. The padded joinList is used only for the
        // avatar grid.
        joinAdapter.setData(joinData, group_surplus_number);
    }

    /**
     * 开始倒计时
     */
    private void startCountDown(String group_end_time) {

        // Current time in whole seconds, turned into a string so it goes through TimeParser.parse
        // the same way as the end time.
        String currentMills = String.valueOf(System.currentTimeMillis() / 1000);

        long endTime = TimeParser.parse(group_end_time);
        long currentTime = TimeParser.parse(currentMills);

        // Only the first three entries of the result are used below.
        long[] times = TimeDiffUtils.diff(endTime, currentTime);

        // Each long is converted with String.valueOf and then Integer.parseInt, so a value outside
        // the int range throws NumberFormatException.
        countDownView.setTime(
                Integer.parseInt(String.valueOf(times[0])),
                Integer.parseInt(String.valueOf(times[1])),
                Integer.parseInt(String.valueOf(times[2])));
        countDownView.start();

    }

    private void fillJoinAvatars(LinearLayout container,
                                 OrderBean.DataBean data) {
        // The grid size comes from activity_max_number, not from the member count. A non-numeric
        // value throws NumberFormatException.
        final int maxNumber = Integer.parseInt(data.getActivity_max_number());

        List<OrderBean.DataBean.JoinDataBean> join_data = data.getJoin_data();
        joinList = new ArrayList<OrderBean.DataBean.JoinDataBean>();
        joinList.addAll(join_data);

        int fill = joinList.size();
        // Pads the list to maxNumber, so 3 members with a maximum of 6 add three nulls. With more
        // members than the maximum nothing is added, and the members past the maximum get no
        // avatar.
        for (int i = fill; i < maxNumber; i++) {
            joinList.add(null);
        }

        LinearLayout horizontalLayout = null;
        float density = getResources().getDisplayMetrics().density;
        // Cleared first, so a second call rebuilds the grid instead of appending to it.
        container.removeAllViews();

        for (int i = 0; i < maxNumber; i++) {
            // Starts a new centered row every four avatars, so a maximum of 6 gives rows of 4 and
            // 2. At i equal to 0 the first row is always created, so horizontalLayout is set
            // before addView.
            if (i % 4 == 0) {
                horizontalLayout = new LinearLayout(this);
                horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
                horizontalLayout.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Row spacing is 20 raw pixels, while the avatar sizes below are scaled by
                // density.
                p1.bottomMargin = 20;
                horizontalLayout.setLayoutParams(p1);
                container.addView(horizontalLayout);
            }
            ImageView v = new ImageView(this);

            OrderBean.DataBean.JoinDataBean bean = joinList.get(i);
            if (bean != null) {
                String is_open_group = bean.getIs_open_group();
                String is_can_kick = bean.getIs_can_kick();
                // The opener gets join_personal_icon. Other members get tuan_ok, or tuan_icon_kick
                // when kickable. Any other flag combination leaves the image empty.
                if (is_open_group.equals("1")) {
                    v.setImageResource(R.mipmap.join_personal_icon);
                } else if (is_open_group.equals("0")) {
                    if (is_can_kick.equals("0")) {
                        v.setImageResource(R.mipmap.tuan_ok);
                    } else if (is_can_kick.equals("1")) {
                        v.setImageResource(R.mipmap.tuan_icon_kick);
                    }
                }
            } else {
                // Empty slot.
                v.setImageResource(R.mipmap.default_usericon);
            }

            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    (int) (50 * density), (int) (50 * density));
            p.leftMargin = (int) (12 * density);
            p.rightMargin = (int) (12 * density);
            v.setLayoutParams(p);
            horizontalLayout.addView(v);

            // Index i matches the position in joinList, which onAvatarClick reads back.
            v.setOnClickListener(new AvatarClickListener(this, v, i));
        }
    }

    private void onAvatarClick(ImageView v, int index) {
        // A tap on an empty slot, or on a member whose is_can_kick is not "1", does nothing.
        OrderBean.DataBean.JoinDataBean bean = joinList.get(index);
        if (bean != null) {
            String is_can_kick = bean.getIs_can_kick();
            if (is_can_kick.equals("1")) {

                String phone = bean.getPhone();
                String info = bean.getInfo();

                // The prompt names the member by phone number, and the bean goes to the confirm
                // listener.
                showKickDialog("是否删除手机号为" + phone + "的团员？",
                        bean);
            }
        }
    }

    public void showKickDialog(String msg,
                               final OrderBean.DataBean.JoinDataBean bean) {
        new AlertDialogBuilder(this).builder().setTitle("提示").setMsg(msg)
                .setPositiveButton("确认", new KickConfirmListener(this, bean))
                .setNegativeButton("取消", new KickCancelListener(this)).show();
    }

    final void kickMember(String joinId) {
        // Sends kick_group with the member's join_id, and the response is parsed as OrderBean.
        Map params = buildKickParams(joinId);
        new KickMemberRequest(this).execute(params, OrderBean.class);
    }

    public void loadData() {
        // The detail is requested first, then the share info. Nothing in this code makes one
        // depend on the other.
        loadDetail();
        loadShareInfo();
    }

    private Map buildDetailParams() {
        Map params = new HashMap();
        params.put("method", "order_detail");
        params.put("action", "act");
        // orderCode is null if the launching intent had no order_code extra.
        params.put("order_code", orderCode);
        return params;
    }

    private Map buildKickParams(String joinId) {
        Map params = new HashMap();
        params.put("method", "kick_group");
        params.put("action", "act");
        params.put("join_id", joinId);
        return params;
    }

    private void loadDetail() {
        Map params = buildDetailParams();
        new OrderDetailRequest(this).execute(params, OrderBean.class);
    }

    private Map buildShareParams() {
        Map params = new HashMap();
        params.put("method", "activity_share");
        // The share request carries no order code.
        params.put("action", "act");
        return params;
    }

    private void loadShareInfo() {
        Map params = buildShareParams();
        new ShareInfoRequest(this).execute(params, ShareActivityInfo.class);
    }

    private void onShareInfoLoaded(Object obj) {
        ShareActivityInfo shareActivityInfo = (ShareActivityInfo) obj;
        // Keeps the previous share data unless success, data, friend and group are all non-null.
        // In that case friend and group are replaced together.
        if (shareActivityInfo.getSuccess() != null) {
            if (shareActivityInfo.getData() != null) {
                ShareActivityInfo.DataBean share_activity_info = shareActivityInfo.getData();
                if (share_activity_info.getFriend() != null
                        && share_activity_info.getGroup() != null) {
                    friendBean = share_activity_info.getFriend();
                    groupBean = share_activity_info.getGroup();
                }
            }
        }
    }

    /**
     * 更新页面
     */
    final void relaunch() {
        // Restarts through ActivityJoinGroupBuy_ so that injectExtras puts the same order_code
        // back into orderCode. This instance then finishes.
        Bundle bundle = new Bundle();
        bundle.putString("order_code", orderCode);

        Intent intent = new Intent(this, ActivityJoinGroupBuy_.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    private void onDetailLoaded(Object obj) {
        OrderBean orderBean = (OrderBean) obj;
        // The page is shown even when data is null. showGroupInfo then does not run, and the views
        // keep the state bindViews gave them.
        allLayout.setVisibility(View.VISIBLE);
        if (orderBean.getData() != null) {
            OrderBean.DataBean data = orderBean.getData();
            showGroupInfo(data);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_share_topersonal:
                // Statuses "2" and "3" disable this button in showGroupInfo, so it only opens the
                // dialog in the other states.
                ShareDialog shareDialog = new ShareDialog(ActivityJoinGroupBuy.this, "团购优惠活动");
                shareDialog.show();
                break;
        }
    }

    public void shareToFriend() {
        if (friendBean != null) {
            // shareToFriend and shareToGroup differ only in the source bean and the last argument:
            // false here, true for the group.
            QXCApplication.getInstance().getShareHelper().shareLink(this, friendBean.getTitle(), friendBean.getDesc(),
                    friendBean.getLink(), friendBean.getImgurl(), false);
        }
    }

    public void shareToGroup() {
        if (groupBean != null) {
            QXCApplication.getInstance().getShareHelper().shareLink(this, groupBean.getTitle(), groupBean.getDesc(),
                    groupBean.getLink(), groupBean.getImgurl(), true);
        }
    }

    /**
     * The card variants follow the same rule and do nothing until onShareInfoLoaded has stored the
     * matching bean.
     */
    public void shareCardToFriend() {
        if (friendBean != null) {
            QXCApplication.getInstance().getShareHelper().shareCardToFriend(this, friendBean.getTitle(), friendBean.getDesc(),
                    friendBean.getLink(), friendBean.getImgurl());
        }
    }

    public void shareCardToGroup() {
        if (groupBean != null) {
            QXCApplication.getInstance().getShareHelper().shareCardToGroup(this, groupBean.getTitle(), groupBean.getDesc(),
                    groupBean.getLink(), groupBean.getImgurl());
        }
    }

    /**
     * Created lazily by the first showGroupInfo call and reused after that.
     */
    private JoinMemberAdapter joinAdapter;

    /**
     * Used only for the combo logo in showGroupInfo. It sets ImageScaleType.EXACTLY and passes
     * default_icon to all three resource setters.
     */
    private dl.c_2 displayOptions = new dl.c_2.a_2()
            .b(true).c(true).a(ImageScaleType.EXACTLY)
            .a(true).e(true)
            .a(R.mipmap.default_icon).b(R.mipmap.default_icon)
            .c(R.mipmap.default_icon).a();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
