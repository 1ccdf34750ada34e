/*
 * Shows one personal order, lets the user pay it by WeChat or Alipay or cancel it, and links to
 * the group-buy screen, the schedule and a web page. After the views are bound, initAfterViews
 * sends the order request and the pay-type request and registers a local receiver for the
 * "WXPAY_FINISH" action. bindOrderData and onPayTypesLoaded turn those responses into visible
 * panels and an adapter selection. The pay button builds a request from the loaded order, the
 * selected pay type and an amount, and onPayInfoReceived passes the reply to the Alipay path or to
 * WXPayHelper. Fields filled while the order is shown (orderCode, stayPayAmount, defaultPrice,
 * cachedStayPayAmount) are read later by the pay and cancel actions, so those actions rely on
 * order data having been shown first.
 */
package com.meldetec.app.ui.personal_center;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.AlipayInfo;
import com.core.bean.BaseBean;
import com.meldetec.app.bean.CancelOrderInfo;
import com.meldetec.app.bean.PayCallBackInfo;
import com.meldetec.app.bean.PayTypeInfo;
import com.meldetec.app.bean.PersonalOrderInfo;
import com.meldetec.app.bean.WXPayInfo;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.core.webview.ActivityWebView_;
import com.meldetec.app.ui.course.ActivityPersonalSchedule_;
import com.meldetec.app.ui.menu.ActivityJoinGroupBuy_;
import com.meldetec.app.ui.widget.SpaceItemDecoration;
import com.meldetec.app.utils.AlipaySignUtils;
import app.common.Logger;
import app.common.DecimalInputFilter;
import com.core.wigets.Alert;
import com.meldetec.app.utils.WeChatUtils;
import com.meldetec.app.wxapi.WXPayHelper;

import app.prefs.StudentPrefs;
import adapter.PayTypeAdapter;
import app.dialog.AlertDialog2;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 个人订单页面
 *
 */
@EActivity
public class ActivityPersonalOrder extends AbstractActivity implements View.OnClickListener, PayTypeAdapter.OnSelectListener {
    /**
     * Pay types from the last pay-list response; selectedPayIndex indexes into this list, and both
     * pay actions do nothing while it is null or empty.
     */
    private List<PayTypeInfo.DataBean> payTypeList;
    EditText moneyInput;
    private PersonalOrderInfo orderInfo;
    /**
     * Outstanding amount of a normal order, set by showUnpaidOrder and showPaidOrder; it is the
     * pay amount when no custom amount is used and the upper limit when one is.
     */
    private String stayPayAmount;
    private String orderCode;
    private String isOpenMountBtn;
    /**
     * Lower limit for a custom pay amount, read from the order data.
     */
    private String defaultPrice;
    private String wxAppId;
    /**
     * Trade number from the last Alipay pay reply, sent back by buildAlipayResultParams when the
     * result is queried.
     */
    private String alipayOutTradeNo;
    /**
     * Trade number from the last WeChat pay reply, sent back by buildWxResultParams.
     */
    private String wxOutTradeNo;
    ImageView switchOrderImage;
    private String payAmount;
    ScrollView orderScrollView;
    ScrollView orderScrollView2;
    private LinearLayout llPayDataShow2;
    private LinearLayout llPayDataShow;
    PtrClassicFrameLayout refreshLayout1;
    PtrClassicFrameLayout refreshLayout2;
    private TextView tvOrderRestartLoading;
    private LinearLayout llOrderRestartLoading;
    private LinearLayout llGroupOrder;
    private LinearLayout llOrderMsg;
    private TextView tvOrderMsg;
    /**
     * Order type from the order data: "1" is a group-buy order and "0" a normal one; onClick picks
     * the pay path by it, and with any other value the pay button does nothing.
     */
    private String isActOrder;
    /**
     * Outstanding amount stored by showOrderWithMsg; group-buy payments use it instead of
     * stayPayAmount.
     */
    private String cachedStayPayAmount;
    private TextView tvLine1;
    /**
     * Order code passed to the group-buy screen when the group order row is tapped.
     */
    private String groupOrderCode;
    private View orderShowView;
    /**
     * URL that the order view opens in a web view; bindOrderData hides that view when the URL is
     * empty.
     */
    private String setlikeOpenUrl;
    LinearLayout llMoney;
    private LinearLayout llIsopenTogglebutton;
    private LinearLayout llPayMoney;
    private LinearLayout llPayFinishStatus;
    private LinearLayout llPartPayMoney;
    private LinearLayout llLoadFail;
    private TextView tvComboName;
    private TextView tvDrivingName;
    private TextView tvOrderNo;
    private TextView tvTotalAmount;
    private TextView tvPaidAmount;
    private TextView tvStayPayAmount;
    private RecyclerView payTypeRecycler;
    private PayTypeAdapter payTypeAdapter;
    private TextView tvSubmitPayMoney;
    private TextView tvOrderCancel;
    private TextView tvPaymoneyTotal;
    private TextView tvIntoLearnProgress;
    private TextView tvReload;
    /**
     * Position of the chosen pay type; it is reset to 0 whenever a non-empty pay list arrives.
     */
    private int selectedPayIndex = 0;
    /**
     * Position that was selected before the last tap, kept so its row can be redrawn as
     * unselected.
     */
    private int previousPayIndex = 0;
    /**
     * True while the custom-amount switch is on; payOrderAmount then range-checks the typed
     * amount. Each pay reply sets it back to false.
     */
    boolean isCustomAmount = false;
    @SuppressLint("HandlerLeak")
    Handler payHandler = new PayMessageHandler(this);

    /**
     * bindViews has to run before the requests in loadData, because the result handlers write into
     * the views and the adapter that it creates.
     */
    @AfterViews
    void initAfterViews() {
        bindViews();
        loadData();
        registerWxPayReceiver();
    }

    /**
     * Sends the pay-list request built by buildPayListParams, giving the request this activity and
     * PayTypeInfo as the response class.
     */
    final void loadPayTypes() {
        Map map = buildPayListParams();
        new PayTypesRequest(this).request(map, PayTypeInfo.class);
    }

    /**
     * 查询支付宝支付结果
     */
    final void queryAlipayResult() {
        // Queries the Alipay payment result by the trade number saved in onPayInfoReceived.
        Map map = buildAlipayResultParams();
        new PayResultRequest(this).request(map, PayCallBackInfo.class);
    }

    /**
     * 获取订单信息
     */
    final void loadOrderInfo() {
        // Requests the order data with the parameters from buildSignInfoParams.
        Map map = buildSignInfoParams();
        new OrderInfoRequest(this).request(map, PersonalOrderInfo.class);
    }

    /**
     * Moves the selection and redraws only the new row and the old one. Example: with row 0
     * selected, a tap on row 2 redraws rows 2 and 0, and previousPayIndex becomes 2.
     */
    @Override
    public void onItemSelected(PayTypeAdapter.ViewHolder holder, int position) {
        selectedPayIndex = position;
        payTypeAdapter.setSelectedPosition(position);
        payTypeAdapter.notifyItemChanged(position);
        payTypeAdapter.notifyItemChanged(previousPayIndex);
        previousPayIndex = position;
    }

    /**
     * 初始化绑定控件
     */
    public void bindViews() {
        setTitleText("我的订单");
        llPayMoney = (LinearLayout) findViewById(R.id.ll_paymoney);
        llMoney = (LinearLayout) findViewById(R.id.ll_money);
        // The custom-amount row starts hidden; onPayInfoReceived hides it again after each payment
        // request.
        llMoney.setVisibility(View.GONE);
        llPartPayMoney = (LinearLayout) findViewById(R.id.ll_part_paymoney);
        llPayDataShow = (LinearLayout) findViewById(R.id.ll_pay_data_show);
        tvLine1 = (TextView) findViewById(R.id.tv_line1);
        switchOrderImage = (ImageView) findViewById(R.id.switch_order1);
        llPayFinishStatus = (LinearLayout) findViewById(R.id.ll_pay_finish_status);
        tvPaymoneyTotal = (TextView) findViewById(R.id.tv_paymoney_total);
        tvIntoLearnProgress = (TextView) findViewById(R.id.tv_into_learn_progress);
        llPayDataShow2 = (LinearLayout) findViewById(R.id.ll_paid_amount);
        llGroupOrder = (LinearLayout) findViewById(R.id.ll_group_order);
        llOrderMsg = (LinearLayout) findViewById(R.id.ll_order_msg);
        tvOrderMsg = (TextView) findViewById(R.id.tv_order_msg);
        llGroupOrder.setOnClickListener(this);
        tvComboName = (TextView) findViewById(R.id.tv_combo_name);
        tvDrivingName = (TextView) findViewById(R.id.tv_driving_name);
        tvOrderNo = (TextView) findViewById(R.id.tv_dingdanhao);
        tvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
        tvPaidAmount = (TextView) findViewById(R.id.tv_paid_amount);
        tvStayPayAmount = (TextView) findViewById(R.id.tv_stay_pay_amount);
        payTypeRecycler = (RecyclerView) findViewById(R.id.lv_pay_type);
        llIsopenTogglebutton = (LinearLayout) findViewById(R.id.ll_isopen_togglebutton);
        tvSubmitPayMoney = (TextView) findViewById(R.id.tv_submit_pay_money);
        moneyInput = (EditText) findViewById(R.id.et_money);
        //金额输入过滤
        InputFilter[] filters = {new DecimalInputFilter()};
        // Only text accepted by DecimalInputFilter can be typed into the amount field, which
        // payOrderAmount later parses as a float.
        moneyInput.setFilters(filters);
        orderScrollView = (ScrollView) findViewById(R.id.scrollView_order);
        orderScrollView2 = (ScrollView) findViewById(R.id.scrollView_order2);
        llLoadFail = (LinearLayout) findViewById(R.id.ll_load_fail);
        tvReload = (TextView) findViewById(R.id.tv_reload);
        llOrderRestartLoading = (LinearLayout) findViewById(R.id.ll_order_restart_loading);
        tvOrderRestartLoading = (TextView) findViewById(R.id.tv_order_restart_loading);
        tvOrderRestartLoading.setVisibility(View.GONE);
        tvOrderRestartLoading.setOnClickListener(this);
        orderShowView = findViewById(R.id.order_shwo);//显示订单
        orderShowView.setOnClickListener(this);
        tvOrderCancel = (TextView) findViewById(R.id.tv_order_cancel);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);//方向
        payTypeRecycler.setLayoutManager(linearLayoutManager);
        payTypeRecycler.addItemDecoration(new SpaceItemDecoration(1));
        // The adapter is created only once, so calling bindViews again keeps the existing adapter
        // and its select listener.
        if (payTypeAdapter == null) {
            payTypeAdapter = new PayTypeAdapter(this);
            payTypeRecycler.setAdapter(payTypeAdapter);
            payTypeAdapter.setOnSelectListener(this);
        }
        //自定义价格
        switchOrderImage.setOnClickListener(new SwitchClickListener(this));
        orderScrollView.setOnTouchListener(new ScrollTouchListener(this));
        refreshLayout1 = (PtrClassicFrameLayout) findViewById(R.id.refreshLayout1);
        // Both refresh layouts get the same settings: resistance 1.7, a refresh trigger at 1.2
        // times the header height, 200 ms to close, 1000 ms to close the header, and the header
        // kept visible while refreshing.
        refreshLayout1.setLastUpdateTimeRelateObject(this);
        refreshLayout1.setPtrHandler(new TopRefreshHandler(this));
        refreshLayout1.setResistance(1.7f);
        refreshLayout1.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout1.setDurationToClose(200);
        refreshLayout1.setDurationToCloseHeader(1000);
        refreshLayout1.setPullToRefresh(false);
        refreshLayout1.setKeepHeaderWhenRefresh(true);
        refreshLayout2 = (PtrClassicFrameLayout) findViewById(R.id.refreshLayout2);
        refreshLayout2.setLastUpdateTimeRelateObject(this);
        refreshLayout2.setPtrHandler(new BottomRefreshHandler(this));
        refreshLayout2.setResistance(1.7f);
        refreshLayout2.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout2.setDurationToClose(200);
        refreshLayout2.setDurationToCloseHeader(1000);
        refreshLayout2.setPullToRefresh(false);
        refreshLayout2.setKeepHeaderWhenRefresh(true);

        tvSubmitPayMoney.setOnClickListener(this);
        tvOrderCancel.setOnClickListener(this);
        tvIntoLearnProgress.setOnClickListener(this);
    }

    /**
     * Same as loadData, but first scrolls the order view back to the top so the refreshed content
     * is seen from its start.
     */
    final void refreshOrder() {
        orderScrollView.scrollTo(0, 0);//滚动至顶部
        loadOrderInfo();
        loadPayTypes();
    }

    public void loadData() {
        loadOrderInfo();
        loadPayTypes();
    }

    /**
     * 支付网络请求
     */
    private void requestPayInfo(String payCode, Class<BaseBean> cls) {
        Map map = buildPayParams(orderInfo, payCode, payAmount);
        new PayOrderRequest(this).request(map, cls);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_group_order:
                openGroupBuy(groupOrderCode);
                break;
            case R.id.tv_into_learn_progress://我的课表
                openSchedule();
                break;
            case R.id.order_shwo:
                ActivityWebView_.builder(ActivityPersonalOrder.this).withUrl(setlikeOpenUrl).start();
                break;
            case R.id.tv_order_cancel:
                // Cancelling needs the orderCode set by one of the show methods; an empty code
                // gives a failure toast instead of the confirm dialog.
                if ("".equals(orderCode)) {
                    Alert.toast("取消订单失败");
                } else {
                    showCancelDialog();
                }
                break;
            case R.id.tv_submit_pay_money:
                // Normal orders go through the amount checks in payOrderAmount; group-buy orders
                // pay the cached outstanding amount.
                if ("0".equals(isActOrder)) {//非拼团
                    payOrderAmount();
                } else if ("1".equals(isActOrder)) {//拼团
                    payActivityOrder();
                }
                break;
            case R.id.tv_order_restart_loading:
                retryLoading();
                break;
        }
    }

    private void openSchedule() {
        ActivityPersonalSchedule_.builderFor(ActivityPersonalOrder.this).start();
    }

    /**
     * Asks for confirmation before cancelling; the two button listeners receive this activity.
     */
    private void showCancelDialog() {
        new AlertDialog2(this)
                .create()
                .setTitle("友情提示")
                .setMessage("你确定要取消订单吗?")
                .setPositiveButton("确认", new ConfirmListener(this))
                .setNegativeButton("取消", new CancelListener(this))
                .show();

    }

    /**
     * 拼团
     */
    private void payActivityOrder() {
        if (payTypeList != null && !payTypeList.isEmpty()) {
            PayTypeInfo.DataBean item = payTypeList.get(selectedPayIndex);
            String pay_tye = item.getId();
            payAmount = cachedStayPayAmount;
            String payCodeApi = item.getPay_code();
            Class cls = null;
            // Pay type id "1" selects the WeChat reply class and "2" the Alipay one.
            if (pay_tye.equals("1")) {//微信
                cls = WXPayInfo.class;
            } else if (pay_tye.equals("2")) {//支付宝
                cls = AlipayInfo.class;
            }
            requestPayInfo(payCodeApi, cls);
        }
    }

    /**
     * 非拼团
     */
    private void payOrderAmount() {
        if (payTypeList != null && !payTypeList.isEmpty()) {
            PayTypeInfo.DataBean item = payTypeList.get(selectedPayIndex);
            String pay_tye = item.getId();
            payAmount = moneyInput.getText().toString();
            String payCodeApi = item.getPay_code();
            Class cls = null;
            if (pay_tye.equals("1")) {//微信
                // Without WeChat installed, the method returns before any request is sent.
                if (!WeChatUtils.isWeChatInstalled(ActivityPersonalOrder.this)) {//微信是否安装检测
                    Alert.toast("您还没有安装微信,不能使用微信支付.");
                    return;
                }
                cls = WXPayInfo.class;
            } else if (pay_tye.equals("2")) {//支付宝
                cls = AlipayInfo.class;
            }
            if (isCustomAmount) {//是否勾选自定义金额
                if (payAmount != null && !TextUtils.isEmpty(payAmount.trim())) {
                    // Example: with defaultPrice "100" and stayPayAmount "500", an input of "50"
                    // or "600" only shows a toast, while "300" sends the pay request for 300.
                    if (Float.parseFloat(payAmount) < Float.parseFloat(defaultPrice)) {
                        Alert.toast("支付金额不能小于" + defaultPrice);
                    } else if (Float.parseFloat(payAmount) > Float.parseFloat(stayPayAmount)) {
                        Alert.toast("支付金额不能大于" + stayPayAmount);
                    } else {
                        requestPayInfo(payCodeApi, cls);
                    }
                } else {
                    Alert.toast("支付金额不能为空");
                }
            } else {
                // With the switch off, the typed text is replaced by the full outstanding amount.
                payAmount = stayPayAmount;
                requestPayInfo(payCodeApi, cls);
            }
        }
    }

    /**
     * Hides the retry views that onLoadFailed showed, scrolls to the top and sends both requests
     * again.
     */
    private void retryLoading() {
        tvOrderRestartLoading.setVisibility(View.GONE);
        llOrderRestartLoading.setVisibility(View.GONE);
        orderScrollView.scrollTo(0, 0);//滚动至顶部
        loadOrderInfo();
        loadPayTypes();
    }

    /**
     * 构建支付信息参数
     */
    private Map buildPayParams(PersonalOrderInfo orderInfo, String payCode, String payAmount) {
        Map map = new HashMap<>();
        String orderCode = orderInfo.getData().getOrder_code();//订单号传递
        map.put("action", "pay");
        map.put("method", "apply");
        map.put("pay_code", payCode);
        map.put("order_code", orderCode);
        map.put("pre_price", payAmount);//支付金额
        return map;
    }

    final void requestCancelOrder() {
        Map map = buildCancelParams();
        new CancelOrderRequest(this).request(map, CancelOrderInfo.class);
    }

    /**
     * 构建取消订单参数
     */
    protected Map buildCancelParams() {
        Map map = new HashMap<>();
        map.put("method", "cancle_sign");
        map.put("action", "sign");
        map.put("order_code", orderCode);
        return map;
    }

    /**
     * 请求参数
     */
    protected Map buildPayListParams() {
        Map map = new HashMap<>();
        map.put("method", "paylist");
        map.put("action", "sign");
        map.put("pay_enter", "order_page");
        return map;
    }

    /**
     * Order request; it carries no order code, so the response decides which order is shown.
     */
    protected Map buildSignInfoParams() {
        Map map = new HashMap<>();
        map.put("method", "sign_info");
        map.put("action", "sign");
        return map;
    }

    /**
     * Acts only when the success field is "true" and the data list has an entry, and it reads only
     * the first entry. A group-buy order ("1") opens the group-buy screen for that order code; a
     * normal order ("0") leaves the screen as it is.
     */
    void onPayResult(Object resp) {
        PayCallBackInfo info = (PayCallBackInfo) resp;
        if (info.getSuccess().equals("true")) {
            List<PayCallBackInfo.DataBean> dataList = info.getData();
            if (dataList != null && dataList.size() > 0) {
                PayCallBackInfo.DataBean data = dataList.get(0);
                String is_act_order = data.getIs_act_order();
                String orderCode = data.getOrder_code();
                if (!is_act_order.equals("0")) {
                    //0普通订单,1拼团订单
                    if (is_act_order.equals("1")) {//拼团
                        openGroupBuy(orderCode);
                    }
                }
            }
        }
    }

    /**
     * Both branches first reset the custom-amount state (empty input, switch off, row hidden) so
     * the next payment starts from the full amount.
     */
    void onPayInfoReceived(final Object result) {
        if (result instanceof AlipayInfo) {
            final AlipayInfo alipayInfo = (AlipayInfo) result;
            moneyInput.setText("");
            isCustomAmount = false;
            llMoney.setVisibility(View.GONE);
            switchOrderImage.setImageResource(R.mipmap.switch_off);

            String notify_url = alipayInfo.getData().getNotify_url();
            String out_trade_no = alipayInfo.getData().getOut_trade_no();
            String partner = alipayInfo.getData().getPartner();
            int payment_type = alipayInfo.getData().getPayment_type();
            String seller_id = alipayInfo.getData().getSeller_id();
            String service = alipayInfo.getData().getService();
            String subject = alipayInfo.getData().getSubject();
            String sendInfo = alipayInfo.getData().getSign();
            String total_fee = alipayInfo.getData().getTotal_fee();
            // Saved so that buildAlipayResultParams can later query this trade.
            alipayOutTradeNo = out_trade_no;
            // AlipaySignUtils.buildOrderInfo assembles the order string from the reply fields with
            // utf-8; the signature from the reply is passed on separately.
            final String orderInfo = AlipaySignUtils.buildOrderInfo("utf-8", notify_url, out_trade_no, partner,
                    payment_type, seller_id, service, subject, total_fee);
            //sendInfo要编码
            payWithAlipay(orderInfo, sendInfo);
        }
        //微信支付信息
        else if (result instanceof WXPayInfo) {
            if (result instanceof WXPayInfo) {
                final WXPayInfo wxPayInfo = (WXPayInfo) result;
                moneyInput.setText("");
                isCustomAmount = false;
                llMoney.setVisibility(View.GONE);
                switchOrderImage.setImageResource(R.mipmap.switch_off);
                wxAppId = wxPayInfo.getData().getAppid();
                // Saved so that buildWxResultParams can later query this trade; the app id is kept
                // together with it.
                wxOutTradeNo = wxPayInfo.getData().getOut_trade_no();
                WXPayHelper.pay(wxPayInfo.getData());
            }
        }
    }

    /**
     * Queries the WeChat payment result by the saved wxOutTradeNo.
     */
    final void queryWxPayResult() {
        Map map = buildWxResultParams();
        new WxPayResultRequest(this).request(map, PayCallBackInfo.class);
    }

    /**
     * 微信支付，查询支付结果
     */
    protected Map buildWxResultParams() {
        Map map = new HashMap<>();
        map.put("method", "pay_result");
        map.put("action", "pay");
        map.put("out_trade_no", wxOutTradeNo);
        map.put("pay_code", "wxpay");
        return map;
    }

    /**
     * 拼团处理
     */
    void handleActivityPayResult(Object result) {
        PayCallBackInfo info = (PayCallBackInfo) result;
        List<PayCallBackInfo.DataBean> dataList = info.getData();
        if (dataList != null && dataList.size() > 0) {
            PayCallBackInfo.DataBean data = dataList.get(0);
            String is_act_order = data.getIs_act_order();
            String orderCode = data.getOrder_code();
            if (!is_act_order.equals("0")) {//0普通订单,1拼团订单
                if (is_act_order.equals("1")) {//拼团
                    openGroupBuy(orderCode);
                }
            }
        }
    }

    private void openGroupBuy(String orderCode) {
        ActivityJoinGroupBuy_
                .intentBuilder(ActivityPersonalOrder.this)
                .orderCode(orderCode)
                .start();
    }

    /**
     * 订单数据展示
     */
    void bindOrderData(Object result) {
        orderInfo = (PersonalOrderInfo) result;
        if (orderInfo != null && orderInfo.getData() != null
                && TextUtils.isEmpty(orderInfo.getData().getOrder_code())) {//orderCode判断为空，需要刷新
            refreshLayout2.setVisibility(View.VISIBLE);
            llLoadFail.setVisibility(View.VISIBLE);

        }
        if (orderInfo != null && orderInfo.getData() != null) {//有数据
            // isActOrder and setlikeOpenUrl are replaced on every response, so the pay button and
            // the order view always follow the latest order.
            isActOrder = orderInfo.getData().getIs_act_order();
            setlikeOpenUrl = orderInfo.getData().getSetlike_open_url();
            // Group-buy order. The cases read order_status and pay_status: "0" with "0"/"1" is
            // unpaid with an amount panel, "0" with "2" or above shows the message panel, "1" with
            // "2" shows the paid panel, and "2" shows the message panel.
            if ("1".equals(isActOrder)) {// 参加拼团报名
                //已经有订单,orderCode不为空,有可能有拼团,有可能没拼团
                if (!TextUtils.isEmpty(orderInfo.getData().getOrder_code())) {
                    groupOrderCode = orderInfo.getData().getOrder_code();
                    String pay_status = orderInfo.getData().getPay_status();//支付状态
                    String order_status = orderInfo.getData().getOrder_status();//拼团状态
                    String order_msg = orderInfo.getData().getOrder_msg();
                    // Unpaid group order: the amount panel is shown, and the data row, the group
                    // row and the message row are hidden.
                    if ("0".equals(order_status) && ("0".equals(pay_status) || "1".equals(pay_status))) {//去支付,并自定义金额
                        llPayMoney.setVisibility(View.VISIBLE);
                        llGroupOrder.setVisibility(View.GONE);
                        llOrderMsg.setVisibility(View.GONE);
                        llPayFinishStatus.setVisibility(View.GONE);
                        llPartPayMoney.setVisibility(View.VISIBLE);
                        llPayDataShow.setVisibility(View.GONE);
                        tvLine1.setVisibility(View.GONE);
                        showOrderWithMsg(orderInfo);
                    } else if ("0".equals(order_status) && Integer.parseInt(pay_status) > 2) {//展示订单内容
                        if (!TextUtils.isEmpty(order_msg)) {
                            llPayMoney.setVisibility(View.VISIBLE);
                            llGroupOrder.setVisibility(View.VISIBLE);
                            llOrderMsg.setVisibility(View.VISIBLE);
                            llPayFinishStatus.setVisibility(View.GONE);
                            llPartPayMoney.setVisibility(View.GONE);
                            showOrderWithMsg(orderInfo);
                        }
                    } else if ("0".equals(order_status) && "2".equals(pay_status)) {
                        if (!TextUtils.isEmpty(order_msg)) {
                            llPayMoney.setVisibility(View.VISIBLE);
                            llGroupOrder.setVisibility(View.VISIBLE);
                            llOrderMsg.setVisibility(View.VISIBLE);
                            llPayFinishStatus.setVisibility(View.GONE);
                            llPartPayMoney.setVisibility(View.GONE);
                            showOrderWithMsg(orderInfo);
                        }
                    } else if ("1".equals(order_status) && "2".equals(pay_status)) {
                        // "0" hides the learn progress button; "1" leaves that button's visibility
                        // as it was before.
                        String is_open_showjd_btn = orderInfo.getData().getIs_open_showjd_btn();//是否显示我的进度按钮
                        if ("0".equals(is_open_showjd_btn)) {//不显示 进入学习 按钮
                            llPayMoney.setVisibility(View.VISIBLE);
                            llGroupOrder.setVisibility(View.VISIBLE);
                            llPayFinishStatus.setVisibility(View.VISIBLE);
                            tvIntoLearnProgress.setVisibility(View.GONE);
                            llPartPayMoney.setVisibility(View.GONE);
                            showPaidOrder(orderInfo);
                        } else if ("1".equals(is_open_showjd_btn)) {//显示
                            llPayMoney.setVisibility(View.VISIBLE);
                            llGroupOrder.setVisibility(View.VISIBLE);
                            llPayFinishStatus.setVisibility(View.VISIBLE);
                            llPartPayMoney.setVisibility(View.GONE);
                            showPaidOrder(orderInfo);
                        }
                    } else if ("2".equals(order_status) && !TextUtils.isEmpty(order_msg)) {
                        llPayMoney.setVisibility(View.VISIBLE);
                        llGroupOrder.setVisibility(View.VISIBLE);
                        llOrderMsg.setVisibility(View.VISIBLE);
                        llPayFinishStatus.setVisibility(View.GONE);
                        llPartPayMoney.setVisibility(View.GONE);
                        showOrderWithMsg(orderInfo);
                    }

                } else {//没有订单,刷新去报名
                    refreshLayout2.setVisibility(View.VISIBLE);
                    llLoadFail.setVisibility(View.VISIBLE);
                }
            } else if ("0".equals(isActOrder)) {//非参加拼团报名
                // Normal order: "2" is paid and "0"/"1" unpaid; other pay statuses change no
                // panel.
                if (orderInfo.getData().getOrder_code() != null) {//有订单
                    groupOrderCode = orderInfo.getData().getOrder_code();
                    String pay_status = orderInfo.getData().getPay_status();//支付状态
                    if ("2".equals(pay_status)) {//已付款
                        llPayMoney.setVisibility(View.VISIBLE);
                        llPayFinishStatus.setVisibility(View.VISIBLE);
                        llPartPayMoney.setVisibility(View.GONE);
                        showPaidOrder(orderInfo);
                    } else if ("0".equals(pay_status) || "1".equals(pay_status)) {//未付款
                        payAmount = stayPayAmount;
                        llPayMoney.setVisibility(View.VISIBLE);
                        llPayFinishStatus.setVisibility(View.GONE);
                        llPartPayMoney.setVisibility(View.VISIBLE);
                        showUnpaidOrder(orderInfo);
                    }
                } else {//没有订单,刷新去报名
                    refreshLayout2.setVisibility(View.VISIBLE);
                    llLoadFail.setVisibility(View.VISIBLE);
                }
            }
            // The web link view follows setlikeOpenUrl for every order type.
            if (!TextUtils.isEmpty(setlikeOpenUrl)) {
                orderShowView.setVisibility(View.VISIBLE);
            } else {
                orderShowView.setVisibility(View.GONE);
            }
        } else {//无数据,刷新去报名
            // No order data: the reload panel is shown and the pay panel hidden.
            refreshLayout2.setVisibility(View.VISIBLE);
            llLoadFail.setVisibility(View.VISIBLE);
            llPayMoney.setVisibility(View.GONE);
        }
    }

    /**
     * 订单未付款状态展示,需要自定义金额
     */
    private void showUnpaidOrder(PersonalOrderInfo orderInfo) {
        String payStatus = orderInfo.getData().getPay_status();
        String comboName = orderInfo.getData().getCombo_name();
        String drivingName = orderInfo.getData().getDriving_name();
        String totalAmount = orderInfo.getData().getTotal_amount();
        String paidAmount = orderInfo.getData().getPaid_amount();
        // Example: paid amount "0.00" parses to 0, which shows the cancel button and hides the
        // paid row; "150.00" hides the button and shows the row.
        if (Float.parseFloat(paidAmount) == 0) {//未付款时显示撤销订单按钮
            tvOrderCancel.setVisibility(View.VISIBLE);
            llPayDataShow2.setVisibility(View.GONE);
        } else {
            tvOrderCancel.setVisibility(View.GONE);
            llPayDataShow2.setVisibility(View.VISIBLE);
        }
        orderCode = orderInfo.getData().getOrder_code();
        stayPayAmount = orderInfo.getData().getStay_pay_amount();
        Logger.logDebug("stay_pay_amount====" + stayPayAmount);
        isOpenMountBtn = orderInfo.getData().getIs_open_mount_btn();
        defaultPrice = orderInfo.getData().getDefault_price();
        // "1" shows the custom-amount switch; "0" hides the switch and the amount row and sets the
        // full outstanding amount as the pay amount.
        if ("1".equals(isOpenMountBtn)) {//显示金额开关
            llIsopenTogglebutton.setVisibility(View.VISIBLE);
        } else if ("0".equals(isOpenMountBtn)) {//隐藏金额开关
            llIsopenTogglebutton.setVisibility(View.GONE);
            llMoney.setVisibility(View.GONE);
            payAmount = stayPayAmount;
        }
        tvComboName.setText(comboName);
        tvDrivingName.setText(drivingName);
        // Values get a leading space and units. Example: total "3000" is shown as " 3000元" and a
        // paid amount "150" as " ¥150元".
        tvOrderNo.setText(" " + orderCode);
        tvTotalAmount.setText(" " + totalAmount + "元");
        tvPaidAmount.setText(" ¥" + paidAmount + "元");
        tvStayPayAmount.setText(" ¥" + stayPayAmount + "元");
    }

    /**
     * 订单支付完成状态处理
     */
    private void showPaidOrder(PersonalOrderInfo orderInfo) {
        String comboName = orderInfo.getData().getCombo_name();
        String drivingName = orderInfo.getData().getDriving_name();
        String totalAmount = orderInfo.getData().getTotal_amount();
        String paidAmount = orderInfo.getData().getPaid_amount();//已付款金额
        orderCode = orderInfo.getData().getOrder_code();
        stayPayAmount = orderInfo.getData().getStay_pay_amount();
        isOpenMountBtn = orderInfo.getData().getIs_open_mount_btn();
        defaultPrice = orderInfo.getData().getDefault_price();
        tvComboName.setText(comboName);
        tvDrivingName.setText(drivingName);
        tvOrderNo.setText(" " + orderCode);
        tvTotalAmount.setText(" " + totalAmount + "元");
        tvPaymoneyTotal.setText("  ¥ " + paidAmount);
    }

    /**
     * 拼团未付款,进度,展示状态
     */
    private void showOrderWithMsg(PersonalOrderInfo orderInfo) {
        String comboName = orderInfo.getData().getCombo_name();
        String drivingName = orderInfo.getData().getDriving_name();
        String totalAmount = orderInfo.getData().getTotal_amount();
        String paidAmount = orderInfo.getData().getPaid_amount();
        orderCode = orderInfo.getData().getOrder_code();
        String orderMsg = orderInfo.getData().getOrder_msg();
        // Same rule as in showUnpaidOrder: a paid amount of 0 shows the cancel button and hides
        // the paid row.
        if (Float.parseFloat(paidAmount) == 0) {//未付款时显示撤销订单按钮
            tvOrderCancel.setVisibility(View.VISIBLE);
            llPayDataShow2.setVisibility(View.GONE);
        } else {
            tvOrderCancel.setVisibility(View.GONE);
            llPayDataShow2.setVisibility(View.VISIBLE);
        }
        cachedStayPayAmount = orderInfo.getData().getStay_pay_amount();
        tvComboName.setText(comboName);
        tvDrivingName.setText(drivingName);
        tvOrderNo.setText(" " + orderCode);
        tvTotalAmount.setText(" " + totalAmount + "元");
        tvPaidAmount.setText(" ¥" + paidAmount + "元");
        tvStayPayAmount.setText(" ¥" + cachedStayPayAmount + "元");
        tvOrderMsg.setText(orderMsg);
    }

    /**
     * Replaces the pay list. A non-empty list resets the selection to the first item, both in the
     * fields and under the preference key; an empty or null list leaves the adapter unchanged
     * while the pay actions stop working.
     */
    final void onPayTypesLoaded(Object result) {
        PayTypeInfo payTypeInfo = (PayTypeInfo) result;//支付方式
        payTypeList = payTypeInfo.getData();
        if (payTypeList != null && payTypeList.size() > 0) {
            StudentPrefs.putInt("key_app_choose_pay_type_position", 0);
            selectedPayIndex = 0;
            previousPayIndex = 0;
            payTypeAdapter.setSelectedPosition(selectedPayIndex);
            payTypeAdapter.setData(payTypeList);
        }
    }

    /**
     * After a cancel, the screen shows the reload panel and hides the pay panel, as it does when
     * there is no order.
     */
    final void onCancelSuccess(Object result) {
        Alert.toast("取消订单成功");
        refreshLayout2.setVisibility(View.VISIBLE);
        llLoadFail.setVisibility(View.VISIBLE);
        llPayMoney.setVisibility(View.GONE);
    }

    /**
     * Stops the refresh animation on both layouts, so neither header stays open, and shows the
     * retry and load-failure views.
     */
    protected void onLoadFailed() {
        refreshLayout1.refreshComplete();
        refreshLayout2.refreshComplete();
        llOrderRestartLoading.setVisibility(View.VISIBLE);
        tvOrderRestartLoading.setVisibility(View.VISIBLE);
        llLoadFail.setVisibility(View.VISIBLE);
        Logger.logDebug("获取数据失败");
    }

    /*----------------------------------------   支付宝支付   --------------------------------------------  */
    /*
     * 调用支付宝支付
     * */
    private void payWithAlipay(String orderInfo, String sendInfo) {

        if (TextUtils.isEmpty("YOUR_ALIPAY_PARTNER_ID") || TextUtils.isEmpty("YOUR_RSA_PRIVATE_KEY")
                || TextUtils.isEmpty("YOUR_ALIPAY_PARTNER_ID")) {

            // Shows a configuration warning and returns before any payment is started.
            new AlertDialog.Builder(this).setTitle("警告")
                    .setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
                    .setPositiveButton("确定", new ConfigWarningListener(this)).show();
            return;
        }
        // The signature is URL-encoded as UTF-8 before it is appended. If the encoding fails, the
        // value is appended unencoded.
        try {
            sendInfo = URLEncoder.encode(sendInfo, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Example: order string "a=1" and signature "x+y=" give "a=1&sign=x%2By%3D&sign_type=RSA".
        final String payInfo = orderInfo + "&sign=" + sendInfo + "&sign_type=RSA";
        Runnable payRunnable = new AlipayRunnable(this, payInfo);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /*
     * 查询支付宝支付结果
     * */
    protected Map buildAlipayResultParams() {
        Map map = new HashMap<>();
        map.put("method", "pay_result");
        map.put("action", "pay");
        map.put("out_trade_no", alipayOutTradeNo);
        map.put("pay_code", "alipay");
        return map;
    }

    /**
     * 处理微信支付结果
     */
    private BroadcastReceiver wxPayFinishReceiver = new WxPayFinishReceiver(this);

    //注册微信支付完成广播
    public void registerWxPayReceiver() {
        //创建意图过滤器
        IntentFilter intentFilter = new IntentFilter();
        //给意图过滤器添加一个动作
        intentFilter.addAction("WXPAY_FINISH");
        // Registered with the local broadcast manager, so only broadcasts sent through it inside
        // the app reach the receiver; onDestroy removes it.
        LocalBroadcastManager.getInstance(this).registerReceiver(wxPayFinishReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset mean the receiver is unregistered at most once.
        if (wxPayFinishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(wxPayFinishReceiver);
            wxPayFinishReceiver = null;
        }
    }
}
