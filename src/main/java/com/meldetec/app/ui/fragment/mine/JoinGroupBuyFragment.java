/*
 * Shows one group-buy order's progress and lets the viewer share it or remove members. loadData
 * sends two POSTs to the same API URL: an order_detail request keyed by the order_code argument,
 * and an activity_share request. onResponse routes each result by its tag. The order result feeds
 * bindOrderData, which fills prices, labels, status text, the countdown and the member icon grid,
 * while the share result fills friendShare and groupShare for the share dialog to read later.
 * Tapping a kickable member opens a confirm dialog whose kick_group request, on success, closes
 * the activity and reopens a screen with the same order_code; every listener reaches the fragment
 * through a weak reference.
 */
package com.meldetec.app.ui.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.meldetec.app.R;
import com.meldetec.app.bean.OrderBean;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.bean.ShareActivityInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.adapter.JoinGroupBuyAdapter;
import com.meldetec.app.ui.adapter.MealExplainAdapter;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.ui.widget.FixGridView;
import com.meldetec.app.ui.widget.FixListView;
import com.meldetec.app.ui.widget.RushBuyCountDownTimerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import app.common.TimeDifferenceCalculator;
import app.common.TimeFormatter;
import app.dialog.AlertDialog2;
import app.dialog.WeixinShareDialog;
import common.ShareHelper;
import dialog.LoadingDialog;
import navigation.Navigator;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 参与拼团界面
 */

public class JoinGroupBuyFragment extends LoadNetFragment implements View.OnClickListener {
    private static final String TAG = "JoinGroupBuyFragment";
    private ImageView titleRightImage;
    private Button bt_share_topersonal;
    private TextView tv_personal_number;
    private LinearLayout ll_user_pic;
    private FixGridView fixGridView;
    private GridView mealGrid;
    /**
     * WeChat API handle built in onCreate and passed to ShareHelper by both share methods.
     */
    private IWXAPI api;
    /**
     * Member list from the most recent order response, handed to joinAdapter at the end of
     * bindOrderData.
     */
    private List<OrderBean.JoinDataBean> joinData;
    private LinearLayout ll_activity_ing;
    private LinearLayout ll_activity_success;
    private RushBuyCountDownTimerView timerView;
    private FixListView joinListView;
    LoadingDialog loadingDialog;
    private TextView tv_show_content, tv_activity_group_msg2, tv_activity_group_msg, tv_activity_end, tv_apply_group_inservice;
    private TextView tv_user_info1, tv_apply_group_name;
    private LinearLayout ll_activity_last_item;
    private JoinGroupBuyAdapter joinAdapter;
    /**
     * Footer is inflated once in initViews, added to joinListView in bindOrderData, and removed
     * there when no places are left.
     */
    private View footerView;

    //分享
    private ShareActivityInfo.FriendBean friendShare;
    /**
     * friendShare and groupShare stay null until the shareActivityTag response arrives, and both
     * share methods do nothing while their bean is null.
     */
    private ShareActivityInfo.GroupBean groupShare;
    private ImageView iv_apply_group_logo, iv_activity_show;
    private TextView tv_old_price, tv_applygroup_price;
    /**
     * Read from the fragment arguments in onCreate (null when there are none), sent with
     * order_detail, and forwarded to the next screen after a kick.
     */
    private String order_code;
    public static JoinGroupBuyFragment newInstance() {
        return new JoinGroupBuyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The false third argument turns off the SDK's app signature check.
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            order_code = arguments.getString("order_code");
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_join_groupbuy;
    }

    /**
     * Images are cached in memory and on disk, and the default icon is shown while loading, for an
     * empty URI and on failure; resetViewBeforeLoading clears the view first, so an earlier image
     * never lingers.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .considerExifParams(true)
            .resetViewBeforeLoading(true)
            .showImageOnLoading(R.mipmap.default_icon)
            .showImageForEmptyUri(R.mipmap.default_icon)
            .showImageOnFail(R.mipmap.default_icon)
            .build();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * Whole content frame: hidden in initViews and made visible only when an OrderBean arrives, so
     * the page is not shown before data exists.
     */
    private FrameLayout fl_all;

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Shown in loadData and dismissed in onResponse and onFailure; because two requests share
        // it, the first reply to arrive closes it.
        loadingDialog = new LoadingDialog(getActivity()).builder();
        // The title icon also opens the share dialog; its clicks go to this fragment's onClick.
        titleRightImage = addTitleIcon("团购优惠活动", 3);
        titleRightImage.setImageResource(R.mipmap.share_activities_icon);
        titleRightImage.setOnClickListener(this);

        bt_share_topersonal = (Button) findView(R.id.bt_share_topersonal);
        bt_share_topersonal.setOnClickListener(this);

        timerView = (RushBuyCountDownTimerView) findView(R.id.timerView);
        ll_activity_ing = (LinearLayout) findView(R.id.ll_activity_ing);
        ll_activity_ing.setVisibility(View.VISIBLE);

        ll_activity_success = (LinearLayout) findView(R.id.ll_activity_success);
        ll_activity_success.setVisibility(View.GONE);

        tv_activity_end = (TextView) findView(R.id.tv_activity_end);
        tv_personal_number = (TextView) findView(R.id.tv_personal_number);
        fl_all = (FrameLayout) findView(R.id.fl_all);
        fl_all.setVisibility(View.GONE);
        iv_apply_group_logo = (ImageView) findView(R.id.iv_apply_group_logo);
        iv_activity_show = (ImageView) findView(R.id.iv_activity_show);
        tv_apply_group_name = (TextView) findView(R.id.tv_apply_group_name);
        tv_old_price = (TextView) findView(R.id.tv_old_price);
        tv_applygroup_price = (TextView) findView(R.id.tv_applygroup_price);
        tv_apply_group_inservice = (TextView) findView(R.id.tv_apply_group_inservice);

        tv_activity_group_msg = (TextView) findView(R.id.tv_activity_group_msg);
        tv_activity_group_msg2 = (TextView) findView(R.id.tv_activity_group_msg2);
        tv_show_content = (TextView) findView(R.id.tv_show_content);
        // The font tags colour each part of the phrase, and Html.fromHtml turns them into styled
        // spans. Statuses "2" and "3" replace this text later.
        String double_twfb = "<font color='#999999'>距离</font><font color='#fa5800'>参团结束</font><font color='#999999'>还有</font>";
        tv_show_content.setText(Html.fromHtml(double_twfb));


        ll_user_pic = (LinearLayout) findView(R.id.ll_user_pic);
        joinListView = (FixListView) findView(R.id.lv_join_groupbuy_info);

        // Inflated with no parent, so it is not attached here; bindOrderData adds it as the list
        // footer.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_view, null);
        tv_user_info1 = (TextView) footerView.findViewById(R.id.tv_user_info1);
        ll_activity_last_item = (LinearLayout) footerView.findViewById(R.id.ll_activity_last_item);
        mealGrid = (GridView) findView(R.id.gv_meal_explain);

    }

    /**
     * 绑定订单信息
     *
     * @param dataBean 订单数据
     */
    private void bindOrderData(OrderBean dataBean) {
        // The adapter is created on the first bind only and reused after that; each bind only
        // swaps its data.
        if (joinAdapter == null) {
            joinAdapter = new JoinGroupBuyAdapter(getContext());
            joinListView.setAdapter(joinAdapter);
        }
        joinData = dataBean.getJoin_data();//参团人员列表
        String group_surplus_number = dataBean.getGroup_surplus_number();
        // The footer carries the "N people short" prompt set below, and it is taken off again when
        // group_surplus_number is "0".
        joinListView.addFooterView(footerView);
        // "#0.00" always gives two decimals and at least one integer digit, for example 0.5
        // becomes "0.50".
        DecimalFormat format = new DecimalFormat("#0.00");
        ll_activity_ing.setVisibility(View.VISIBLE);
        ll_activity_success.setVisibility(View.GONE);
        OrderBean.GroupMsgBean group_msg = dataBean.getGroup_msg();
        String success = group_msg.getSuccess();
        String msg = group_msg.getMsg();
        // The second message line is shown by default, and only a "false" success flag hides it;
        // any flag other than "true" or "false" leaves the message text and icon unchanged.
        tv_activity_group_msg2.setVisibility(View.VISIBLE);
        if (success.equals("true")) {
            tv_activity_group_msg.setText(msg);
            tv_activity_group_msg.setTextColor(getResources().getColor(R.color.cyan_70df57));
            iv_activity_show.setImageResource(R.mipmap.activity_ok2);
            tv_activity_group_msg2.setVisibility(View.VISIBLE);
        } else if (success.equals("false")) {
            tv_activity_group_msg.setText(msg);
            tv_activity_group_msg.setTextColor(getResources().getColor(R.color.red_f13b50));
            iv_activity_show.setImageResource(R.mipmap.anwer_error);
            tv_activity_group_msg2.setVisibility(View.GONE);
        }
        // Both prices arrive as strings, and parseDouble throws on non-numeric text. For example,
        // a combo price of "199.00" with a coupon of "20" gives 179.0, shown as ￥179.00.
        String combo_price = dataBean.getCombo_price();
        String activity_coupon_price = dataBean.getActivity_coupon_price();
        //优惠券后拼团价格
        double split_price = Double.parseDouble(combo_price) - Double.parseDouble(activity_coupon_price);
        //套餐图片
        String logo = dataBean.getCombo_logo();
        ImageLoader.getInstance().displayImage(logo, iv_apply_group_logo, imageOptions);
        //拼团名称
        String combo_name = dataBean.getCombo_name();
        tv_apply_group_name.setText(combo_name);
        tv_applygroup_price.setText("￥" + format.format(split_price));
        //标签
        mealGrid.setClickable(false);
        mealGrid.setPressed(false);
        mealGrid.setEnabled(false);

        List<String> label_depict = dataBean.getLabel_depict();
        MealExplainAdapter adapter = new MealExplainAdapter(getContext(), label_depict);
        mealGrid.setAdapter(adapter);

        // A surplus of "0" hides the "short by N" line; any other value shows N in orange between
        // grey text.
        if (group_surplus_number.equals("0")) {
            tv_personal_number.setVisibility(View.GONE);
        } else {
            tv_personal_number.setVisibility(View.VISIBLE);
            String personal = "<font color='#999999'>还差</font><font color='#fa5800'>" + group_surplus_number + "</font><font color='#999999'>人</font>";
            tv_personal_number.setText(Html.fromHtml(personal));
        }
        // This text is overwritten further down when the group is full, or by the status branches
        // "1", "2" and "3".
        bt_share_topersonal.setText("还差" + group_surplus_number + "人组团成功");

        tv_user_info1.setText("还差" + group_surplus_number + "人,让小伙伴们都来组团吧!");
        //判断拼团的状态
        String group_status = dataBean.getGroup_status();
        dataBean.getGroup_start_time();
        // The end time is passed to startCountdown as a string; a value of 0 hides the timer and
        // its caption.
        long endTime = dataBean.getGroup_end_time();
        if (group_surplus_number.equals("0")) {
            joinListView.removeFooterView(footerView);
            bt_share_topersonal.setText("组团人数已满");
        }
        // Status "0" (ongoing) keeps the in-progress panel and "1" (success) swaps to the success
        // panel. Statuses "2" and "3" are handled the same way: the share button is disabled with
        // failure text, the title share icon is hidden and the end notice is shown. Any other
        // value keeps the in-progress layout.
        if (group_status.equals("0")) {
            //拼团中
            startCountdown(endTime + "");
            if (endTime == 0) {
                timerView.setVisibility(View.GONE);
                tv_show_content.setVisibility(View.GONE);
            } else {
                timerView.setVisibility(View.VISIBLE);
                tv_show_content.setVisibility(View.VISIBLE);
            }
        } else if (group_status.equals("1")) {
            //拼团成功
            timerView.setVisibility(View.GONE);
            tv_show_content.setVisibility(View.GONE);
            ll_activity_ing.setVisibility(View.GONE);
            ll_activity_success.setVisibility(View.VISIBLE);
            tv_activity_group_msg2.setVisibility(View.VISIBLE);
            bt_share_topersonal.setText("组团成功，分享给小伙伴吧~");
        } else if (group_status.equals("2")) {
            timerView.setVisibility(View.GONE);
            tv_show_content.setVisibility(View.VISIBLE);
            bt_share_topersonal.setText("组团失败");
            bt_share_topersonal.setEnabled(false);
            bt_share_topersonal.setFocusable(false);
            bt_share_topersonal.setClickable(false);
            titleRightImage.setVisibility(View.GONE);
            tv_personal_number.setVisibility(View.VISIBLE);
            tv_activity_end.setVisibility(View.VISIBLE);
            String double_twfb = "<font color='#999999'>本次</font><font color='#fa5800'>团购优惠</font><font color='#999999'>活动</font>";
            tv_show_content.setText(Html.fromHtml(double_twfb));
        } else if (group_status.equals("3")) {
            timerView.setVisibility(View.GONE);
            tv_show_content.setVisibility(View.VISIBLE);
            bt_share_topersonal.setText("组团失败");
            bt_share_topersonal.setEnabled(false);
            bt_share_topersonal.setFocusable(false);
            bt_share_topersonal.setClickable(false);
            titleRightImage.setVisibility(View.GONE);
            tv_personal_number.setVisibility(View.VISIBLE);
            tv_activity_end.setVisibility(View.VISIBLE);
            String double_twfb = "<font color='#999999'>本次</font><font color='#fa5800'>团购优惠</font><font color='#999999'>活动</font>";
            tv_show_content.setText(Html.fromHtml(double_twfb));
        }

        // The icon grid is rebuilt from dataBean, and the list adapter gets the same member list
        // plus the surplus count.
        renderJoinMembers(ll_user_pic, dataBean);//参团人员数据
        joinAdapter.setJoinData(joinData, group_surplus_number);
    }


    /**
     * Takes the end time as a seconds string and compares it with the current time in seconds.
     * Both go through TimeFormatter, and TimeDifferenceCalculator returns an array whose first
     * three values are passed to the timer view before it starts. Integer.parseInt throws if any
     * value exceeds the int range.
     */
    private void startCountdown(String time_limit) {
        //获取当前时间戳，也就是秒
        String currentTime = (String.valueOf(System.currentTimeMillis() / 1000));
        //计算总时间差
        long[] countdown = TimeDifferenceCalculator.timeDifference(TimeFormatter.formatTimestamp(time_limit),
                TimeFormatter.formatTimestamp(currentTime));
        timerView.setTime(Integer.parseInt(String.valueOf(countdown[0])),
                Integer.parseInt(String.valueOf(countdown[1])),
                Integer.parseInt(String.valueOf(countdown[2])));
        timerView.startTimer();
    }

    //placeholder icons
    public Integer[] placeholderIcons = new Integer[]{
            R.mipmap.join_personal_icon,
            R.mipmap.tuan_icon,
            R.mipmap.tuan_icon,
    };

    //参团人与空位列表
    private List<OrderBean.JoinDataBean> memberSlots;

    /**
     * 渲染参团人的图标
     *
     * @param containerLayout 参团人的容器
     * @param dataBean        参团的数据
     */
    private void renderJoinMembers(LinearLayout containerLayout, OrderBean dataBean) {
        //活动最大人数
        int max_number = Integer.parseInt(dataBean.getActivity_max_number());
        //获取参团人的数据
        List<OrderBean.JoinDataBean> joinDataBeans = dataBean.getJoin_data();
        //参团人加空位
        memberSlots = new ArrayList<>();
        // Slots hold the members in server order, then one null for each open place up to
        // max_number. For example, max 5 with 2 members gives [m1, m2, null, null, null]. If
        // members exceed max_number, only the first max_number get icons, because the drawing loop
        // stops at max_number.
        memberSlots.addAll(joinDataBeans);
        //如果参团人少于最大人数，添加空位
        for (int i = memberSlots.size(); i < max_number; i++) {
            memberSlots.add(null);
        }
        //屏幕密度
        float pixelDensity = getResources().getDisplayMetrics().density;
        //清空容器
        containerLayout.removeAllViews();
        // 动态添加 ImageView
        LinearLayout rowLayout = null;
        // Every fourth index starts a new centred row, so 5 slots give rows of 4 and 1. Index 0
        // always creates the first row, so rowLayout is set before any icon is added.
        for (int i = 0; i < max_number; i++) {
            if (i % 4 == 0) {
                //创建新行
                rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL); // 设置水平排列
                rowLayout.setGravity(Gravity.CENTER); // 设置子元素居中
                LinearLayout.LayoutParams rowlayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // The row gap is 20 raw pixels, whereas the icon sizes below are scaled by
                // density.
                rowlayoutParams.bottomMargin = 20;
                //设置布局
                rowLayout.setLayoutParams(rowlayoutParams);
                //添加进容器
                containerLayout.addView(rowLayout);
            }
            ImageView imageView = new ImageView(getContext());
            OrderBean.JoinDataBean joinDataBean = memberSlots.get(i);
            // Icon choice: the opener ("1") gets join_personal_icon. A non-opener gets tuan_ok
            // when kick is "0" and tuan_icon_kick when it is "1". An empty slot gets
            // default_usericon, and any other flag values leave the view without an image.
            if (joinDataBean != null) {
                String is_open_group = joinDataBean.getIs_open_group();
                String is_can_kick = joinDataBean.getIs_can_kick();
                if (is_open_group.equals("1")) {
                    imageView.setImageResource(R.mipmap.join_personal_icon);
                } else if (is_open_group.equals("0")) {
                    if (is_can_kick.equals("0")) {
                        imageView.setImageResource(R.mipmap.tuan_ok);
                    } else if (is_can_kick.equals("1")) {
                        imageView.setImageResource(R.mipmap.tuan_icon_kick);
                    }
                }
            } else {
                imageView.setImageResource(R.mipmap.default_usericon);
            }
            //设置控件参数
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(((int) (50 * pixelDensity)), (int) (50 * pixelDensity));
            //设置左右边距
            layoutParams.leftMargin = (int) (12 * pixelDensity);
            // Icons are 50dp square with 12dp on each side. At density 2.0 that is 100px plus 24px
            // margins, 148px per icon, so a full row of four needs 592px.
            layoutParams.rightMargin = (int) (12 * pixelDensity);
            imageView.setLayoutParams(layoutParams);
            //将ImageView添加到当前行
            rowLayout.addView(imageView);
            // The index points into memberSlots, which onMemberClick reads to find the tapped
            // member.
            final int finalI = i;
            imageView.setOnClickListener(new MemberClickListener(this, imageView, finalI));
        }
    }

    /**
     * A static class holding only a weak reference, so a click that arrives after the fragment has
     * been collected is dropped.
     */
    private static class MemberClickListener implements View.OnClickListener {
        private final WeakReference<JoinGroupBuyFragment> weakRef;

        private final ImageView imageView;
        private final int index;

        public MemberClickListener(JoinGroupBuyFragment fragment, ImageView imageView, int index) {
            this.weakRef = new WeakReference<>(fragment);
            this.imageView = imageView;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            JoinGroupBuyFragment fragment = weakRef.get();
            if (fragment != null) {
                fragment.onMemberClick(imageView, index);
            }
        }
    }

    //单个参团后的人的点击事件
    private void onMemberClick(ImageView imageView, final int i) {
        // Reads memberSlots as built by the latest render. Empty slots and members whose kick flag
        // is not "1" ignore the tap.
        OrderBean.JoinDataBean joinDataBean = memberSlots.get(i);
        if (joinDataBean != null) {
            String is_can_kick = joinDataBean.getIs_can_kick();
            if (is_can_kick.equals("1")) {
                String phone = joinDataBean.getPhone();
                String name = joinDataBean.getInfo();
                // The confirm message names the member by phone number.
                showKickDialog("是否删除手机号为" + phone + "的团员？", joinDataBean);
            }
        }
    }

    //踢人提示框
    public void showKickDialog(String msg, final OrderBean.JoinDataBean joinDataBean) {
        // Confirm sends the kick request and cancel runs a listener that does nothing.
        new AlertDialog2(getActivity())
                .create()
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确认",
                        new ConfirmKickListener(this, joinDataBean))
                .setNegativeButton("取消",
                        new CancelKickListener(this))
                .show();
    }

    /**
     * Posts kick_group with the member's join_id. The reply is parsed as BaseBean and comes back
     * under kickGroupTag to handleKickResponse.
     */
    private static class ConfirmKickListener implements View.OnClickListener {
        private final WeakReference<JoinGroupBuyFragment> weakRef;
        private final OrderBean.JoinDataBean joinDataBean;

        public ConfirmKickListener(JoinGroupBuyFragment fragment, OrderBean.JoinDataBean joinDataBean) {
            this.weakRef = new WeakReference<>(fragment);
            this.joinDataBean = joinDataBean;
        }

        @Override
        public void onClick(View v) {
            JoinGroupBuyFragment fragment = weakRef.get();
            if (fragment != null) {
                //发送踢人请求
                fragment.postRequestWithClass("kickGroupTag", ApiConfig.getApiUrl(),
                        fragment.kickGroupParams(joinDataBean.getJoin_id()), BaseBean.class);
            }
        }
    }

    private static class CancelKickListener implements View.OnClickListener {

        public CancelKickListener(JoinGroupBuyFragment fragment) {
        }

        @Override
        public void onClick(View v) {
            //取消时不做其他处理
        }
    }

    @Override
    public void loadData() {
        // Both requests go to the same URL and differ by method parameter and tag; each reply is
        // handled on its own in onResponse, whatever order the replies arrive in.
        loadingDialog.show();
        String api = ApiConfig.getApiUrl();
        Map params = orderDetailParams();
        String tag = "orderDetailTag";
        Class clazz = OrderBean.class;
        postRequestWithClass(tag, api, params, clazz);
        String api2 = ApiConfig.getApiUrl();
        Map params2 = shareActivityParams();
        String tag2 = "shareActivityTag";
        Class clazz2 = ShareActivityInfo.class;
        postRequestWithClass(tag2, api2, params2, clazz2);
    }

    //订单详情的请求参数
    private Map orderDetailParams() {
        // Every request map carries method and action="act"; only the order_code differs per
        // order.
        Map map = new HashMap<>();
        map.put("method", "order_detail");
        map.put("action", "act");
        //订单编号
        map.put("order_code", order_code);
        return map;
    }

    //踢人的请求参数
    final Map kickGroupParams(String join_id) {
        // Package-private so the static ConfirmKickListener can build the kick parameters.
        Map map = new HashMap<>();
        map.put("method", "kick_group");
        map.put("action", "act");
        //参团人的id
        map.put("join_id", join_id);
        return map;
    }

    /**
     * 分享活动的请求参数
     */
    private Map shareActivityParams() {
        Map map = new HashMap<>();
        map.put("method", "activity_share");
        map.put("action", "act");
        return map;
    }

    @Override
    protected void onResponse(String tag, Object object) {
        // The loading dialog closes on any reply. A null object or an unknown tag is otherwise
        // ignored.
        loadingDialog.dismiss();
        if (object != null) {
            if (tag.equals("orderDetailTag")) {
                handleOrderResponse(object);
            } else if (tag.equals("kickGroupTag")) {
                handleKickResponse(object);
            } else if (tag.equals("shareActivityTag")) {
                handleShareResponse(object);
            }
        }
    }

    /**
     * 成功则保存分享数据
     */
    private void handleShareResponse(Object object) {
        // A ShareActivityInfo stores both share beans; a plain BaseBean reply shows its message as
        // a toast instead.
        if (object instanceof ShareActivityInfo) {
            ShareActivityInfo data = (ShareActivityInfo) object;
            friendShare = data.getFriend();
            groupShare = data.getGroup();
        } else if (object instanceof BaseBean) {
            BaseBean baseInfo = (BaseBean) object;
            Alert.toast(baseInfo.getMsg());
        }
    }

    /**
     * 踢人的操作
     */
    private void handleKickResponse(Object object) {
        if (object instanceof BaseBean) {
            BaseBean baseInfo = (BaseBean) object;
            String msg = baseInfo.getMsg();
            String success = baseInfo.getSuccess();
            // On success the hosting activity is finished and Navigator opens destination 72 with
            // the same order_code; on failure only the server message is shown.
            if (success.equals("true")) {
                Alert.toast(msg);
                getActivity().finish();
                Bundle orderdetail = new Bundle();
                orderdetail.putString("order_code", order_code);
                Navigator.open(getActivity(), 72, orderdetail);
            } else {
                Alert.toast(msg);
            }

        }
    }

    /**
     * 根据拼团状态处理拼团
     */
    private void handleOrderResponse(Object object) {
        if (object instanceof OrderBean) {
            // The content frame becomes visible only here, so a failed or error reply leaves the
            // page hidden.
            fl_all.setVisibility(View.VISIBLE);
            OrderBean data = (OrderBean) object;
            //数据绑定
            bindOrderData(data);
        } else if (object instanceof BaseBean) {
            BaseBean baseInfo = (BaseBean) object;
            Alert.toast(baseInfo.getMsg());
        }
    }

    @Override
    protected void onFailure(String tag, Call call, Exception e) {
        // Failures only close the loading dialog; nothing is shown to the user.
        loadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The title share icon and the share button both open the same dialog, wired to
        // ShareActions.
        switch (v.getId()) {
            case R.id.iv_title_right2:
                WeixinShareDialog shareDialog = new WeixinShareDialog(getActivity(), "团购优惠活动", new ShareActions(this));
                shareDialog.show();
                break;
            case R.id.bt_share_topersonal:
                WeixinShareDialog dialog = new WeixinShareDialog(getActivity(), "团购优惠活动", new ShareActions(this));
                dialog.show();
                break;
        }
    }

    /**
     * 分享到小伙伴
     */
    public void shareToFriend() {
        // The friend share passes false as the last flag, whereas shareToGroup passes true.
        if (friendShare != null) {
            ShareHelper.getInstance().share(api, friendShare.getTitle(), friendShare.getDesc(), friendShare.getLink(),
                    friendShare.getImgurl(), false);
        }
    }

    /**
     * 分享到朋友圈
     */
    public void shareToGroup() {
        if (groupShare != null) {
            ShareHelper.getInstance().share(api, groupShare.getTitle(), groupShare.getDesc(), groupShare.getLink(),
                    groupShare.getImgurl(), true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The share dialog's choices: WeChat friend and moments go to shareToFriend / shareToGroup;
     * the page offers no QQ share, so those do nothing.
     */
    private static class ShareActions implements WeixinShareDialog.ShareActionListener {
        /**
         * Holds the fragment weakly; when it is gone, share choices do nothing.
         */
        private final WeakReference<JoinGroupBuyFragment> weakRef;

        ShareActions(JoinGroupBuyFragment fragment) {
            this.weakRef = new WeakReference<>(fragment);
        }

        @Override
        public void onWechatShare() {
            JoinGroupBuyFragment fragment = weakRef.get();
            if (fragment != null) {
                fragment.shareToFriend();
            }
        }

        @Override
        public void onWechatMomentsShare() {
            JoinGroupBuyFragment fragment = weakRef.get();
            if (fragment != null) {
                fragment.shareToGroup();
            }
        }

        @Override
        public void onQqShare() {
        }

        @Override
        public void onQqZoneShare() {
        }
    }
}
