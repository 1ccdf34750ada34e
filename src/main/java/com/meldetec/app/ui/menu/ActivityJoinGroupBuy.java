/*
 * Shows one joined group-buy order and lets the user kick members and share the activity. The
 * screen covers the combo, its discounted price, member avatars, remaining seats, the group status
 * and a count-down. initLayout binds the views and sends two requests, one for the order detail
 * and one for the share content. Their replies arrive in handleMessage, which passes the order to
 * bindData and stores the share content for the share callbacks. bindData then fills the header,
 * the status branches, the count-down and, through fillJoinAvatars, the avatar grid, whose slots
 * joinList shares with onAvatarClick by position. A successful kick does not rebind the views; it
 * restarts the activity with the same order code so everything is reloaded.
 */
package com.meldetec.app.ui.menu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import android.widget.ViewSwitcher;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.OrderBean;
import com.meldetec.app.bean.ShareActivityInfo;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.adapter.JoinGroupBuyAdapter;
import com.meldetec.app.ui.adapter.MealExplainAdapter;
import com.meldetec.app.ui.widget.FixListView;
import com.meldetec.app.ui.widget.RushBuyCountDownTimerView;

import parser.ResponseParser;

import dialog.ActionItem;

import app.common.DialogHelper;
import app.common.TimeDifferenceCalculator;
import app.common.TimeFormatter;
import app.dialog.WeixinShareDialog;
import app.image.ImageLoadUtil;
import app.net.ApiRequest;
import app.prefs.StudentPrefs;
import app.util.ShareUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Purpose:参与的团购的详情界面
 */

public class ActivityJoinGroupBuy extends AdbstractBaseActivity implements View.OnClickListener, WeixinShareDialog.ShareActionListener {
    private FrameLayout fl_all;//整体布局部分
    private RushBuyCountDownTimerView timerView;//团购倒数布局部分
    private LinearLayout userPicLayout;//添加参与团团长的头像
    private LinearLayout ll_activity_ing;
    private LinearLayout ll_activity_success;
    private FixListView listView;//参与团购的listview
    private Button shareButton;
    private GridView gv_meal_explain;//套餐详情时的网格视图
    /**
     * Both stay null until the share reply arrives, and each share callback does nothing while the
     * value it uses is null.
     */
    private ShareActivityInfo.FriendBean friendShareInfo;//分享给好友的信息
    private ShareActivityInfo.GroupBean groupShareInfo;//分享到朋友圈的信息
    String orderCode;
    /**
     * Slot list for the avatar grid, padded with nulls up to the group size and indexed by the
     * position that each avatar's click listener captured.
     */
    private List<OrderBean.JoinDataBean> joinList;
    private JoinGroupBuyAdapter joinAdapter;
    /**
     * The raw member list from the order, handed to the list adapter together with the seat
     * shortfall.
     */
    private List<OrderBean.JoinDataBean> arrayList;//参与团购成员
    private TextView groupName, groupPrice, groupMsg, groupMsg2;
    private TextView personalNumber, endText;
    private ViewSwitcher titleSwitcher;
    private ImageView groupLogo;
    private View footerView;
    private TextView userInfo, showContent;
    private ImageView activityImage;//活动拼团成功的图标

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the order code is already set when any request that uses
        // it is sent.
        orderCode = getIntent().getStringExtra("order_code");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_join_groupbuy);
        super.initLayout();
        // Views must be bound before loadData, because the replies write straight into them.
        initViews();
        loadData();
    }

    public void initViews() {
        // A built-in title is used when the preference is missing, and the same title is passed to
        // the share dialog.
        final String activityTitle = StudentPrefs.getString("activity_title", "团购优惠活动");
        getTitleBar().setTitleWithAction(activityTitle, new ActionItem(1, R.mipmap.share_activities_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new WeixinShareDialog(getActivity(), activityTitle, ActivityJoinGroupBuy.this).show();
            }
        }));
        titleSwitcher = (ViewSwitcher) findViewById(R.id.title_right_switcher);
        shareButton = (Button) findViewById(R.id.bt_share_topersonal);
        shareButton.setOnClickListener(this);
        timerView = (RushBuyCountDownTimerView) findViewById(R.id.timerView);//倒数布局
        ll_activity_ing = (LinearLayout) findViewById(R.id.ll_activity_ing);
        ll_activity_ing.setVisibility(View.VISIBLE);
        ll_activity_success = (LinearLayout) findViewById(R.id.ll_activity_success);
        ll_activity_success.setVisibility(View.GONE);
        endText = findViewById(R.id.tv_activity_end);
        personalNumber = findViewById(R.id.tv_personal_number);
        fl_all = (FrameLayout) findViewById(R.id.fl_all);
        // The whole content stays hidden until a successful detail reply makes it visible.
        fl_all.setVisibility(View.GONE);
        groupLogo = (ImageView) findViewById(R.id.iv_apply_group_logo);//套餐logo
        activityImage = (ImageView) findViewById(R.id.iv_activity_show);//分享的信息
        groupName = (TextView) findViewById(R.id.tv_apply_group_name);//套餐名字
        groupPrice = (TextView) findViewById(R.id.tv_applygroup_price);//套餐价钱
        groupMsg = (TextView) findViewById(R.id.tv_activity_group_msg);//活动结束就代表团购失败
        groupMsg2 = (TextView) findViewById(R.id.tv_activity_group_msg2);//分享给朋友凑够人数 才能拼团成功
        showContent = (TextView) findViewById(R.id.tv_show_content);
        showContent.setText(Html.fromHtml("<font color='#999999'>距离</font><font color='#fa5800'>参团结束</font><font color='#999999'>还有</font>"));
        userPicLayout = (LinearLayout) findViewById(R.id.ll_user_pic);//参与拼团成员动态添加布局(头像以及头像动态)
        listView = (FixListView) findViewById(R.id.lv_join_groupbuy_info);
        // Inflated without a parent; bindData attaches it as the list footer only while seats are
        // still open.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_view, null);
        userInfo = (TextView) footerView.findViewById(R.id.tv_user_info1);

        gv_meal_explain = (GridView) findViewById(R.id.gv_meal_explain);


    }

    /**
     * Purpose:丰富数据
     */
    private void bindData(OrderBean orderBean) {
        // Runs once per successful detail reply that carries data. The seat shortfall arrives as a
        // string and is compared with "0" in several places, so a full group gets no footer and
        // hides the seat count.
        arrayList = orderBean.getJoin_data();
        String lackNumber = orderBean.getGroup_surplus_number();//差几人拼团成功
        if (lackNumber.equals("0")) {//代表参团人数已满
            shareButton.setText(R.string.number_full);
        } else {//人数未满时可以分享给好友
            listView.addFooterView(footerView);
            shareButton.setText(getString(R.string.lack) + lackNumber + getString(R.string.to_group_success));
        }
        // The adapter is created once and reused; its data is set at the end of this method, after
        // the avatar grid is drawn.
        if (joinAdapter == null) {
            joinAdapter = new JoinGroupBuyAdapter(this);
            listView.setAdapter(joinAdapter);
        }
        // Always two decimals: combo "199" minus coupon "20.5" gives 178.5, shown as "178.50".
        DecimalFormat df = new DecimalFormat("#0.00");
        ll_activity_ing.setVisibility(View.VISIBLE);
        ll_activity_success.setVisibility(View.GONE);
        OrderBean.GroupMsgBean groupMsgData = orderBean.getGroup_msg();
        String active_share_code = groupMsgData.getSuccess();
        String active_share_msg = groupMsgData.getMsg();
        // The secondary message is shown by default and only the "false" branch hides it. A
        // success value other than "true" or "false" leaves the first message, its colour and the
        // icon unchanged.
        groupMsg2.setVisibility(View.VISIBLE);
        if (active_share_code.equals("true")) {//拼团成功
            groupMsg.setText(active_share_msg);
            groupMsg.setTextColor(getResources().getColor(R.color.cyan_70df57));
            activityImage.setImageResource(R.mipmap.activity_ok2);
            groupMsg2.setVisibility(View.VISIBLE);
        } else if (active_share_code.equals("false")) {//拼团失败
            groupMsg.setText(active_share_msg);
            groupMsg.setTextColor(getResources().getColor(R.color.red_f13b50));
            activityImage.setImageResource(R.mipmap.anwer_error);
            groupMsg2.setVisibility(View.GONE);
        }
        //套餐的价钱
        String comboPrice = orderBean.getCombo_price();
        String couponPrice = orderBean.getActivity_coupon_price();
        // Both prices are parsed as doubles, so a non-numeric value throws NumberFormatException
        // here.
        double activityPrice = Double.parseDouble(comboPrice) - Double.parseDouble(couponPrice);
        ImageLoadUtil.loadImage(getActivity(), orderBean.getCombo_logo(), R.mipmap.default_icon, groupLogo);
        groupName.setText(orderBean.getCombo_name());
        groupPrice.setText(getString(R.string.rmb_symbol)+df.format(activityPrice));
        //gridview 不可点击
        gv_meal_explain.setClickable(false);
        gv_meal_explain.setPressed(false);
        gv_meal_explain.setEnabled(false);
        List<String> label_depict = orderBean.getLabel_depict();
        MealExplainAdapter ableExamAdapter = new MealExplainAdapter(getActivity(), label_depict);
        gv_meal_explain.setAdapter(ableExamAdapter);

        //距离参团
        if (lackNumber.equals("0")) {
            personalNumber.setVisibility(View.GONE);
        } else {
            personalNumber.setVisibility(View.VISIBLE);
            personalNumber.setText(Html.fromHtml("<font color='#999999'>还差</font><font color='#fa5800'>" + lackNumber + "</font><font color='#999999'>人</font>"));
        }
        //头像下的提示
        userInfo.setText(getString(R.string.lack) + lackNumber + getString(R.string.to_make_par_join));
        //倒计时显示
        String group_status = orderBean.getGroup_status();//团状态 0 正在进行 1拼团成功 2拼团结束（拼团失败） 3是退款（拼团失败）
        long group_end_time = orderBean.getGroup_end_time();//拼团倒计时结束时间
        // Status "0" starts the timer even when the end time is 0, and in that case hides the
        // timer and its caption. Statuses "2" and "3" both disable the share button and differ
        // only in whether the title switcher is left visible or invisible. Any other status keeps
        // the visibility set earlier in this method.
        if (group_status.equals("0")) {
            startCountDown(group_end_time + "");
            if (group_end_time == 0) {
                timerView.setVisibility(View.GONE);
                showContent.setVisibility(View.GONE);
            } else {
                timerView.setVisibility(View.VISIBLE);
                showContent.setVisibility(View.VISIBLE);
            }
        } else if (group_status.equals("1")) {//拼团成功
            timerView.setVisibility(View.GONE);
            showContent.setVisibility(View.GONE);
            ll_activity_ing.setVisibility(View.GONE);
            // Status "1" swaps the in-progress panel for the success panel and relabels the share
            // button, which stays enabled.
            ll_activity_success.setVisibility(View.VISIBLE);
            groupMsg2.setVisibility(View.VISIBLE);
            shareButton.setText(R.string.join_success_and_share);
        } else if (group_status.equals("2")) {
            timerView.setVisibility(View.GONE);
            showContent.setVisibility(View.VISIBLE);
            shareButton.setText(getString(R.string.group_fail));
            shareButton.setEnabled(false);
            shareButton.setFocusable(false);
            shareButton.setClickable(false);
            titleSwitcher.setVisibility(View.VISIBLE);
            personalNumber.setVisibility(View.VISIBLE);
            endText.setVisibility(View.VISIBLE);
            showContent.setText(Html.fromHtml("<font color='#999999'>本次</font><font color='#fa5800'>团购优惠</font><font color='#999999'>活动</font>"));
        } else if (group_status.equals("3")) {
            timerView.setVisibility(View.GONE);
            showContent.setVisibility(View.VISIBLE);
            shareButton.setText(getString(R.string.group_fail));
            shareButton.setEnabled(false);
            shareButton.setFocusable(false);
            shareButton.setClickable(false);
            titleSwitcher.setVisibility(View.INVISIBLE);
            personalNumber.setVisibility(View.VISIBLE);
            endText.setVisibility(View.VISIBLE);
            showContent.setText(Html.fromHtml("<font color='#999999'>本次</font><font color='#fa5800'>团购优惠</font><font color='#999999'>活动</font>"));
        }
        //头像动态
        fillJoinAvatars(userPicLayout, orderBean);
        joinAdapter.setJoinData(arrayList, lackNumber);
    }

    private void startCountDown(String time) {
        //当前时间（秒）
        String time1 = String.valueOf(System.currentTimeMillis() / 1000);
        String time2 = TimeFormatter.formatTimestamp(time);
        String time3 = TimeFormatter.formatTimestamp(time1);
        long[] diffs = TimeDifferenceCalculator.timeDifference(time2, time3);
        timerView.setTime(Integer.parseInt(String.valueOf(diffs[0])), Integer.parseInt(String.valueOf(diffs[1])), Integer.parseInt(String.valueOf(diffs[2])));
        timerView.startTimer();
    }

    private void fillJoinAvatars(LinearLayout userPicLayout, OrderBean orderBean) {
        // The group size arrives as a string and decides how many slots are drawn. Members beyond
        // it are not drawn, and missing members become null slots that show the empty icon.
        int avatar_count = Integer.parseInt(orderBean.getActivity_max_number());//拼团的总人数
        List<OrderBean.JoinDataBean> orderlist = orderBean.getJoin_data();//已参团成员
        joinList = new ArrayList<>();
        joinList.addAll(orderlist);
        for (int i = joinList.size(); i < avatar_count; i++) {
            joinList.add(null);
        }
        // Sizes are scaled from dp by display density: at density 3.0 an avatar is 150 px square
        // with 36 px on each side. The row's bottom margin of 20 is in raw pixels.
        int imageSize = 50;
        float density = getResources().getDisplayMetrics().density;
        int imageDp = (int) (imageSize * density);
        int imageRightDp = (int) (12 * density);
        // Clearing first keeps a redraw from stacking a second grid under the first.
        userPicLayout.removeAllViews();
        LinearLayout linearLayout = null;
        for (int i = 0; i < avatar_count; i++) {
            // A new centred row starts every four slots, so seven slots give rows of four and
            // three. Slot 0 always creates a row, so linearLayout is set before any avatar is
            // added.
            if (i % 4 == 0) {
                linearLayout = new LinearLayout(getActivity());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.CENTER);
                //设置总布局的Margin
                LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                vp.bottomMargin = 20;
                linearLayout.setLayoutParams(vp);
                userPicLayout.addView(linearLayout);
            }
            final ImageView avatar = new ImageView(getActivity());
            OrderBean.JoinDataBean joinDatas = joinList.get(i);
            // Leader slots get the leader icon, and other members get the kickable or plain icon
            // according to is_can_kick. Values other than "0" and "1" leave the avatar without an
            // image.
            if (joinDatas != null) {
                String isWeixinOpen = joinDatas.getIs_open_group();//是否为参团用户
                String isDeleteUser = joinDatas.getIs_can_kick();//是否可以踢人
                if (isWeixinOpen.equals("1")) {//团长
                    avatar.setImageResource(R.mipmap.join_personal_icon);
                } else if (isWeixinOpen.equals("0")) {
                    if (isDeleteUser.equals("0")) {//不可以用户
                        avatar.setImageResource(R.mipmap.tuan_ok);
                    } else if (isDeleteUser.equals("1")) {//可以踢人用户
                        avatar.setImageResource(R.mipmap.tuan_icon_kick);
                    }
                }
            } else {//显示差图标
                avatar.setImageResource(R.mipmap.default_usericon);
            }
            //头像的大小和位置
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageDp, imageDp);
            params.rightMargin = params.leftMargin = imageRightDp;
            avatar.setLayoutParams(params);
            linearLayout.addView(avatar);
            // The index is captured so that a click looks up the same slot in joinList.
            final int position = i;
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAvatarClick(avatar, position);
                }
            });
        }
    }

    /**
     * Purpose:点击团购用户头像可以踢人
     */
    private void onAvatarClick(ImageView v, int position) {
        // Empty slots and members whose is_can_kick is not "1" are ignored. Only kickable members
        // open the confirmation, with their phone in the message.
        final OrderBean.JoinDataBean joinDatas = joinList.get(position);//拿取对应位置的参团信息
        if (joinDatas == null) {
            return;
        }
        String canKickUser = joinDatas.getIs_can_kick();
        if (canKickUser.equals("1")) {
            String phone = joinDatas.getPhone();
            String info = joinDatas.getInfo();
            showDeleteDialog(getString(R.string.is_delet_phone) + phone + getString(R.string.is_deleted_par), joinDatas);
        }
    }

    /**
     * Purpose: 踢人弹窗提示
     */
    public void showDeleteDialog(String message, final OrderBean.JoinDataBean member) {
        // Only confirming sends the kick request with the member's join id; the cancel button has
        // no listener.
        DialogHelper.showDialog(getActivity(), getString(R.string.tips_message), message, getString(R.string.sure), getString(R.string.Cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String joinId = member.getJoin_id();//拼团关系ID
                requestDeleteMember(joinId);
            }
        }, null);
    }

    /**
     * Purpose:请求踢团购拼团组员请求
     */
    private void requestDeleteMember(String joinId) {
        // The reply comes back as message 1114 in handleMessage, which dismisses this loading
        // indicator.
        showLoading(true);
        ApiRequest.getInstance().kickGroup(getActivity(), joinId);
    }

    /**
     * Purpose:请求所以的网络请求
     */
    public void loadData() {
        //请求团购拼团详情
        requestGroupBuyDetail();
        //分享活动
        requestShareInfo();
    }

    /**
     * Purpose:请求团购优惠详情
     */
    private void requestGroupBuyDetail() {
        // loadData sends this request and then the share request without waiting for either. Only
        // this one raises the loading indicator, and its reply comes back as message 1122.
        showLoading(true);
        ApiRequest.getInstance().getActOrderDetail(getActivity(), orderCode);
    }

    /**
     * Purpose:分享
     */
    private void requestShareInfo() {
        // The 2 passed here matches the type that handleMessage checks in arg1 before it accepts a
        // share reply.
        ApiRequest.getInstance().shareActivity(getActivity(), 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_share_topersonal://分享的菜单布局按钮
                new WeixinShareDialog(getActivity(), getString(R.string.bulk_discount_activity), this).show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWechatShare() {
        if (friendShareInfo != null) {
            //url_status 为 3 时是正式环境
            int urlState = StudentPrefs.getInt("url_status", 3);
            // A missing preference reads as 3, so the share counts as non-debug unless a different
            // value was stored.
            boolean isDebug = urlState != 3;
            // The friend content is sent with the flag false, while the moments share below sends
            // the group content with true.
            ShareUtil.shareMiniProgram(getActivity(), friendShareInfo.getTitle(), friendShareInfo.getDesc(), friendShareInfo.getLink(),
                    friendShareInfo.getImgurl(), false, null, null, isDebug);
        }
    }

    @Override
    public void onWechatMomentsShare() {
        if (groupShareInfo != null) {
            //url_status 为 3 时是正式环境
            int urlState = StudentPrefs.getInt("url_status", 3);
            boolean isDebug = urlState != 3;
            ShareUtil.shareMiniProgram(getActivity(), groupShareInfo.getTitle(), groupShareInfo.getDesc(), groupShareInfo.getLink(),
                    groupShareInfo.getImgurl(), true, null, null, isDebug);
        }
    }

    @Override
    public void onQqShare() {
        // As with the WeChat pair, the first QQ action uses the friend content and the second uses
        // the group content.
        if (friendShareInfo != null) {
            ShareUtil.shareToQzone(getActivity(), friendShareInfo.getTitle(), friendShareInfo.getDesc(), friendShareInfo.getLink(), friendShareInfo.getImgurl(), null);
        }
    }

    @Override
    public void onQqZoneShare() {
        if (groupShareInfo != null) {
            ShareUtil.shareToQq(getActivity(), groupShareInfo.getTitle(), groupShareInfo.getDesc(), groupShareInfo.getLink(), groupShareInfo.getImgurl(), null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1114://踢人后重新打开团购详情
                // On a successful kick the screen starts a fresh copy of itself with the same
                // order code and finishes. The new instance reloads the details and share info
                // from scratch instead of patching the current views. This case returns false even
                // on success.
                dismissLoading();
                ReqResult reBack = ResponseParser.parse(msg.obj, OrderBean.class);
                if (handleResult(reBack)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("order_code", orderCode);
                    Intent intent = new Intent(getActivity(), ActivityJoinGroupBuy.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
                return false;
            case 1122://团购拼团详情
                dismissLoading();
                ReqResult detailBack = ResponseParser.parse(msg.obj, OrderBean.class);
                if (handleResult(detailBack)) {
                    // The content is revealed on any successful reply, even when its data is null
                    // and bindData is skipped.
                    fl_all.setVisibility(View.VISIBLE);
                    if (detailBack.getData() != null) {
                        bindData((OrderBean) detailBack.getData());
                    }
                }
                return true;
            case 1120://分享活动信息
                int type = msg.arg1;
                // Share replies of other types are ignored. A type-2 reply also dismisses loading,
                // and the share info is stored only when both the friend and group parts are
                // present.
                if (type == 2) {
                    dismissLoading();
                    ReqResult back = ResponseParser.parse(msg.obj, ShareActivityInfo.class);
                    if (handleResult(back)) {
                        ShareActivityInfo shareActivityInfo = (ShareActivityInfo) back.getData();
                        if (shareActivityInfo != null && shareActivityInfo.getFriend() != null

                                && shareActivityInfo.getGroup() != null) {
                            friendShareInfo = shareActivityInfo.getFriend();
                            groupShareInfo = shareActivityInfo.getGroup();
                        }
                    }
                }
                return false;
        }
        // Codes not handled above go to the base activity.
        return super.handleMessage(msg);
    }
}
