/*
 * Drives the personal order page: it loads the user's order and the list of pay types, shows the
 * layout that fits the order's state, and starts WeChat or Alipay payment for the amount to pay.
 * Every request goes through postRequestWithClass with a string tag, and onResponse routes each
 * result to a handler by that tag; onFailure covers any tag. Order data must be loaded before
 * paying, because buildApplyPayParams reads the order code from the stored orderInfo and the
 * amount checks read stayPayAmount, defaultPrice or stayPayAmountCache set by the bind methods.
 * Alipay runs on a worker thread and reports to payHandler, which then asks the server for the
 * result under payAliCallBackTag; WeChat goes through PrepayTask, which sends a PayReq through
 * wxApi.
 */
package com.meldetec.app.ui.fragment.personcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.AlipayInfo;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.bean.CancelOrderInfo;
import com.meldetec.app.bean.PayCallBackInfo;
import com.meldetec.app.bean.PayTypeInfo;
import com.meldetec.app.bean.PersonalOrderInfo;
import com.meldetec.app.bean.WXPayInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.ui.personal_center.CancelListener;
import com.meldetec.app.ui.widget.SpaceItemDecoration;
import com.meldetec.app.utils.AlipayInfoCache;
import com.meldetec.app.utils.AlipaySignUtils;
import com.meldetec.app.utils.WeChatUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import adapter.PayTypeAdapter;
import app.common.DecimalInputFilter;
import app.common.FastClickChecker;
import app.common.Logger;
import app.dialog.AlertDialog2;
import app.prefs.StudentPrefs;
import dialog.LoadingDialog;
import navigation.Navigator;
import wxpay.WxPayDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import pay.PayResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The fragment is its own click listener and pay-type selection listener; onClick and
 * onItemSelected handle both, and the response handlers below do the rest.
 */
public class PersonalOrderFragment extends LoadNetFragment implements PayTypeAdapter.OnSelectListener {

    // 个人信息模块
    private static final String TAG = "PersonalOrderFragment";
    /**
     * Set to the fragment whose views were last built in initViews and returned by getInstance; it
     * stays null until initViews runs.
     */
    private static PersonalOrderFragment instance;
    //-------------------------布局控件---------------------------------
    // 控制刷新控件
    private PtrClassicFrameLayout primaryRefreshLayout, secondaryRefreshLayout;
    // 支付界面布局
    private LinearLayout payMoneyLayout;
    /**
     * Row holding the custom-amount input; it is visible only while switchOn is true, and a
     * successful apply-pay response hides it again.
     */
    LinearLayout moneyLayout;
    // 部分支付布局
    private LinearLayout partPayMoneyLayout;
    // 支付界面数据显示布局
    private LinearLayout payDataLayout;
    //分割线显示文本框
    private TextView dividerText;
    //切换按钮
    ImageView switchImage;
    // 支付完成布局
    private LinearLayout payFinishLayout;
    private TextView paymoneyTotalText;
    private TextView learnProgressText;
    // 翻单布局
    private LinearLayout groupOrderLayout;
    //订单提示布局
    private LinearLayout orderMsgLayout;
    //订单提示信息
    private TextView orderMsgText;
    private TextView comboNameText;
    private TextView drivingNameText;
    private TextView orderNumberText;
    private TextView totalAmountText;
    private TextView paidAmountText;
    private TextView stayPayAmountView;
    // 已付款布局
    private LinearLayout paidAmountLayout;
    private RecyclerView payTypeList;
    private PayTypeAdapter payTypeAdapter;
    private TextView submitPayText;
    EditText moneyEdit;
    // 获取失败布局
    private LinearLayout loadFailLayout;
    private TextView reloadText;

    private LinearLayout restartLoadingLayout;
    private TextView restartLoadingText;

    private TextView hiddenTextView;
    private TextView hiddenTextView2;
    //部分支付开关布局
    private LinearLayout toggleLayout;
    private TextView cancelOrderText;
    ScrollView orderScrollView;
    ScrollView orderScrollView2;

    private CharSequence charText;

    /**
     * Set in onAttach from the host activity and cleared in onDetach, so it is non-null only while
     * attached.
     */
    private FragmentInteraction fragmentListener;

    //-----------------字段定义-----------------
    private String orderCode;
    /**
     * Amount still owed on a non-activity order, as the server's string; it is the upper bound of
     * a partial payment and the full amount sent when partial payment is off.
     */
    private String stayPayAmount;
    /**
     * Server flag from bindOrderInfo: "1" shows the partial-payment toggle, "0" hides it and the
     * input row.
     */
    private String isOpenMountBtn;
    /**
     * Smallest partial amount allowed, compared as a float on submit; for example "100" rejects an
     * entered "50".
     */
    private String defaultPrice;
    /**
     * Order code passed as "order_code" when the group-order row is tapped; set only when a
     * response carries a non-empty (activity order) or non-null (other order) code.
     */
    private String currentOrderCode;
    private String payCode;
    /**
     * Index into payTypes of the chosen pay type; previousPosition keeps the old choice so its row
     * can be redrawn when the choice moves.
     */
    private int selectedPosition = 0;
    private int previousPosition = 0;
    /**
     * Amount sent as pre_price in the apply-pay request; the WeChat re-pay listener sends this
     * same value again.
     */
    private String payAmount;
    private boolean dataLoaded;


    /**
     * Shown before each request and dismissed in both onResponse and onFailure.
     */
    LoadingDialog loadingDialog;
    private ProgressDialog progressDialog;
    /**
     * Pay types from the last successful paylist response; submit reads the entry at
     * selectedPosition, and does nothing while this is null or empty.
     */
    private List<PayTypeInfo.DataBean> payTypes;
    /**
     * Last PersonalOrderInfo received; buildApplyPayParams reads the order code from it, including
     * when the WeChat re-pay dialog calls it later.
     */
    private PersonalOrderInfo orderInfo;

    /**
     * Handler built on the main looper that receives Alipay's result text from AlipayPayRunnable.
     */
    @SuppressLint("HandlerLeak")
    Handler payHandler = new PayResultHandler(this);

    public static PersonalOrderFragment getInstance() {
        return instance;
    }

    /**
     * Creates a fragment with no arguments; instance is only filled once its views are built.
     */
    public static PersonalOrderFragment newInstance() {
        PersonalOrderFragment fragment = new PersonalOrderFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug("AAA+onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_order;
    }

    /**
     * The host must implement FragmentInteraction; any other activity makes attaching fail with
     * IllegalArgumentException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof FragmentInteraction) {
            fragmentListener = (FragmentInteraction) activity;
        } else {
            throw new IllegalArgumentException(
                    "activity must implements FragmentInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentListener = null;
    }

    /**
     * Moves the highlight to the tapped row and redraws both the new and the old row. Example:
     * previousPosition 0, tap row 2, so the adapter marks 2, rows 2 and 0 are redrawn, and
     * previousPosition becomes 2. Tapping the same row redraws that one row twice.
     */
    @Override
    public void onItemSelected(PayTypeAdapter.ViewHolder holder, int position) {
        selectedPosition = position;
        payTypeAdapter.setSelectedPosition(selectedPosition);
        payTypeAdapter.notifyItemChanged(selectedPosition);
        payTypeAdapter.notifyItemChanged(previousPosition);
        previousPosition = position;
    }

    private void doNothing() {
    }

    @Override
    public boolean shouldLoadData() {
        return super.shouldLoadData();
    }

    /**
     * These three views are found in initViews, so that must have run before this point or the
     * calls would fail on null fields.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        submitPayText.setOnClickListener(this);
        cancelOrderText.setOnClickListener(this);
        learnProgressText.setOnClickListener(this);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * Finds every view, wires the partial-payment switch and the pay-type list, and sets up two
     * pull-to-refresh layouts: the primary one calls refreshData and the secondary one calls
     * loadOrderData, and both send the same two requests.
     */
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        initTitle("我的订单", 1);
        loadingDialog = new LoadingDialog(getActivity()).builder();
        instance = this;
        payMoneyLayout = (LinearLayout) findView(R.id.ll_paymoney);
        moneyLayout = (LinearLayout) findView(R.id.ll_money);
        moneyLayout.setVisibility(View.GONE);
        partPayMoneyLayout = (LinearLayout) findView(R.id.ll_part_paymoney);
        payDataLayout = (LinearLayout) findView(R.id.ll_pay_data_show);
        dividerText = (TextView) findView(R.id.tv_line1);
        // 切换按钮
        switchImage = (ImageView) findView(R.id.switch_order1);

        //支付完成布局
        payFinishLayout = (LinearLayout) findView(R.id.ll_pay_finish_status);
        paymoneyTotalText = (TextView) findView(R.id.tv_paymoney_total);
        learnProgressText = (TextView) findView(R.id.tv_into_learn_progress);
        // 已付款布局
        paidAmountLayout = (LinearLayout) findView(R.id.ll_paid_amount);
        groupOrderLayout = (LinearLayout) findView(R.id.ll_group_order);
        orderMsgLayout = (LinearLayout) findView(R.id.ll_order_msg);
        orderMsgText = (TextView) findView(R.id.tv_order_msg);
        groupOrderLayout.setOnClickListener(this);

        comboNameText = (TextView) findView(R.id.tv_combo_name);
        drivingNameText = (TextView) findView(R.id.tv_driving_name);
        orderNumberText = (TextView) findView(R.id.tv_dingdanhao);
        totalAmountText = (TextView) findView(R.id.tv_total_amount);
        paidAmountText = (TextView) findView(R.id.tv_paid_amount);
        stayPayAmountView = (TextView) findView(R.id.tv_stay_pay_amount);
        payTypeList = (RecyclerView) findView(R.id.lv_pay_type);
        // 部分支付开关布局
        toggleLayout = (LinearLayout) findView(R.id.ll_isopen_togglebutton);
        submitPayText = (TextView) findView(R.id.tv_submit_pay_money);
        moneyEdit = (EditText) findView(R.id.et_money);
        //设置InputFilter
        InputFilter[] filters = {new DecimalInputFilter()};
        moneyEdit.setFilters(filters);//將其设置进EditText中

        orderScrollView = (ScrollView) findView(R.id.scrollView_order);
        orderScrollView2 = (ScrollView) findView(R.id.scrollView_order2);
        loadFailLayout = (LinearLayout) findView(R.id.ll_load_fail);
        reloadText = (TextView) findView(R.id.tv_reload);
        restartLoadingLayout = (LinearLayout) findView(R.id.ll_order_restart_loading);
        restartLoadingText = (TextView) findView(R.id.tv_order_restart_loading);
        restartLoadingText.setVisibility(View.GONE);
        restartLoadingText.setOnClickListener(this);
        cancelOrderText = (TextView) findView(R.id.tv_order_cancel);

        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getActivity(), LinearLayoutManager.VERTICAL, false);
        payTypeList.setLayoutManager(layoutManager);
        payTypeList.addItemDecoration(new SpaceItemDecoration(1));
        // The adapter is created and given this fragment as listener only once per fragment
        // object; handlePayTypes later feeds it data.
        if (payTypeAdapter == null) {
            /**支付类型的列表*/
            payTypeAdapter = new PayTypeAdapter(getContext());
            payTypeList.setAdapter(payTypeAdapter);
            payTypeAdapter.setOnSelectListener(this);
        }
        //点击按钮来切换部分支付
        switchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchOn) {
                    //关闭的时候让部分支付的按钮消失
                    moneyLayout.setVisibility(View.GONE);

                    switchOn = false;
                    switchImage.setImageResource(R.mipmap.switch_off);
                } else {
                    //打开的时候让部分支付显示
                    moneyLayout.setVisibility(View.VISIBLE);
                    switchOn = true;
                    switchImage.setImageResource(R.mipmap.switch_on);
                }
            }
        });

        // While a finger is down on the order scroll view, the secondary refresh layout is
        // disabled so scrolling is not taken as a pull. It is re-enabled on ACTION_UP or
        // ACTION_CANCEL. Returning false lets the ScrollView still handle the event.
        orderScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        secondaryRefreshLayout.setPullToRefresh(false);
                        secondaryRefreshLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        secondaryRefreshLayout.setPullToRefresh(true);
                        secondaryRefreshLayout.setEnabled(true);
                        break;
                }
                return false;
            }
        });

        // The primary layout's refresh runs refreshData; checkCanDoRefresh returning true lets a
        // pull start a refresh whatever the content's scroll position.
        primaryRefreshLayout = (PtrClassicFrameLayout) findView(R.id.refreshLayout1);
        primaryRefreshLayout.setLastUpdateTimeRelateObject(this);
        primaryRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });
        // The finger moves 1.7 times farther than the header, the header must be pulled 1.2 times
        // its height, refresh starts on release because pullToRefresh is false, and the header
        // stays shown until refreshComplete is called in onResponse or onFailure.
        primaryRefreshLayout.setResistance(1.7f);
        primaryRefreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        primaryRefreshLayout.setDurationToClose(200);
        primaryRefreshLayout.setDurationToCloseHeader(1000);
        primaryRefreshLayout.setPullToRefresh(false);
        primaryRefreshLayout.setKeepHeaderWhenRefresh(true);
        // Same settings as the primary layout, but a refresh here calls loadOrderData; the touch
        // listener above turns this layout off while a finger is on the order scroll view.
        secondaryRefreshLayout = (PtrClassicFrameLayout) findView(R.id.refreshLayout2);
        secondaryRefreshLayout.setLastUpdateTimeRelateObject(this);
        secondaryRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadOrderData();
            }
        });
        secondaryRefreshLayout.setResistance(1.7f);
        secondaryRefreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        secondaryRefreshLayout.setDurationToClose(200);
        secondaryRefreshLayout.setDurationToCloseHeader(1000);
        secondaryRefreshLayout.setPullToRefresh(false);
        secondaryRefreshLayout.setKeepHeaderWhenRefresh(true);
    }

    // 是否打开部分支付
    boolean switchOn = false;
    private boolean customAmountEnabled = false;

    /**
     * Shows the loading dialog, scrolls the order view to the top, and posts the order and
     * pay-type requests; the two responses come back separately, each through onResponse. An
     * exception is only logged, so the refresh header stays open in that case.
     */
    final void loadOrderData() {
        try {
            loadingDialog.show();
            // 每次刷新和加载先把界面拉到上面
            orderScrollView.scrollTo(0, 0);
            postRequestWithClass("personalOrderTag", ApiConfig.getApiUrl(), getOrderParams(), PersonalOrderInfo.class);
            postRequestWithClass("payTypeTag", ApiConfig.getApiUrl(), getPayTypeParams(), PayTypeInfo.class);
        } catch (Exception e) {
            Logger.logDebug("抓到异常了");
        }

    }

    //刷新的时候重新加载订单请求
    final void refreshData() {
        try {
            loadingDialog.show();
            //每次刷新和加载先把界面拉到上面
            orderScrollView.scrollTo(0, 0);
            postRequestWithClass("personalOrderTag", ApiConfig.getApiUrl(), getOrderParams(), PersonalOrderInfo.class);
            postRequestWithClass("payTypeTag", ApiConfig.getApiUrl(), getPayTypeParams(), PayTypeInfo.class);
        } catch (Exception e) {
            Logger.logDebug("抓到异常了");
        }
    }

    @Override
    public void loadData() {
        loadingDialog.show();
        postRequestWithClass("personalOrderTag", ApiConfig.getApiUrl(), getOrderParams(), PersonalOrderInfo.class);
        postRequestWithClass("payTypeTag", ApiConfig.getApiUrl(), getPayTypeParams(), PayTypeInfo.class);
    }

    /**
     * Handles the four views registered with this fragment as listener: group-order row,
     * learning-progress button, cancel button, submit button and retry text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_group_order:
                Bundle groupOrder = new Bundle();
                groupOrder.putString("order_code", currentOrderCode);
                // Opens navigation target 72 with the current order code; handleAlipayCallback and
                // handleWxCallback open the same target for activity orders.
                Navigator.open(getActivity(), 72, groupOrder);
                break;
            case R.id.tv_into_learn_progress:
                // FastClickChecker decides whether this click follows too soon after the last one;
                // only a click that passes continues.
                if (!FastClickChecker.isFastClick()) {
                    Intent intent = getActivity().getIntent();
                    // Returns result code 401 with the activity's own intent and closes the
                    // activity, so the caller sees 401 in its result handling.
                    getActivity().setResult(401, intent);
                    getActivity().finish();
                }
                break;
            case R.id.tv_order_cancel:
                // Only an empty code blocks here; the confirm listener then calls
                // requestCancelOrder, while the negative listener leaves the order untouched.
                if ("".equals(orderCode)) {
                    Alert.toast("取消订单失败");
                    return;
                }
                new AlertDialog2(getActivity()).create().setTitle("友情提示").setMessage("你确定要取消订单吗?")
                        .setPositiveButton("确认", new CancelOrderConfirmListener(this))
                        .setNegativeButton("取消", new CancelOrderNegativeListener(this))
                        .show();
                break;
            case R.id.tv_submit_pay_money:
                if (!FastClickChecker.isFastClick()) {
                    // isActOrder comes from the last order response: "0" allows a partial amount,
                    // "1" always pays stayPayAmountCache, and any other value makes submit do
                    // nothing.
                    if ("0".equals(isActOrder)) {
                        if (payTypes != null && !payTypes.isEmpty()) {
                            PayTypeInfo.DataBean payType = payTypes.get(selectedPosition);
                            String pay_id = payType.getId();
                            payAmount = moneyEdit.getText().toString();
                            String pay_code = payType.getPay_code();
                            Class info = null;
                            // Pay id "1" needs WeChat installed and expects a WXPayInfo answer,
                            // "2" expects AlipayInfo; any other id leaves info null for the
                            // request.
                            if (pay_id.equals("1")) {
                                if (!WeChatUtils.isWeChatInstalled(getContext())) {
                                    Alert.toast("您还没有安装微信,不能使用微信支付.");
                                    return;
                                } else {
                                    info = WXPayInfo.class;
                                }
                            } else if (pay_id.equals("2")) {
                                info = AlipayInfo.class;
                            }
                            // With the switch on, the typed amount must lie between defaultPrice
                            // and stayPayAmount. Example: default "100", owed "500": "50" and
                            // "600" are refused with a toast, "200" is sent as pre_price "200".
                            // Text that is not a number makes Float.parseFloat throw
                            // NumberFormatException.
                            if (switchOn) {
                                if (payAmount == null || TextUtils.isEmpty(payAmount.trim())) {
                                    Alert.toast("支付金额不能为空");
                                    return;
                                } else {
                                    if (Float.parseFloat(payAmount) < Float.parseFloat(defaultPrice)) {
                                        Alert.toast("支付金额不能小于" + defaultPrice);
                                        return;
                                    }
                                    if (Float.parseFloat(payAmount) > Float.parseFloat(stayPayAmount)) {
                                        Alert.toast("支付金额不能大于" + stayPayAmount);
                                        return;
                                    }
                                    loadingDialog.show();
                                    postRequestWithClass("applyPayWayTag", ApiConfig.getApiUrl(), buildApplyPayParams(orderInfo, pay_code, payAmount), info);
                                }
                            } else {
                                // With the switch off the whole stayPayAmount is paid, so
                                // payAmount is set from it just before the request.
                                payAmount = stayPayAmount;
                                loadingDialog.show();
                                postRequestWithClass("applyPayWayTag", ApiConfig.getApiUrl(), buildApplyPayParams(orderInfo, pay_code, payAmount), info);
                            }
                        }
                    } else if ("1".equals(isActOrder)) {
                        if (payTypes != null && !payTypes.isEmpty()) {
                            PayTypeInfo.DataBean payType = payTypes.get(selectedPosition);
                            String pay_id = payType.getId();
                            // Activity orders pay the owed amount from bindOrderMessage; the
                            // partial switch is not consulted on this path.
                            payAmount = stayPayAmountCache;
                            String pay_code = payType.getPay_code();
                            Class info = null;
                            if (pay_id.equals("1")) {
                                if (!WeChatUtils.isWeChatInstalled(getContext())) {
                                    Alert.toast("您还没有安装微信,不能使用微信支付.");
                                    return;
                                } else {
                                    info = WXPayInfo.class;
                                }
                            } else if (pay_id.equals("2")) {
                                info = AlipayInfo.class;
                            }
                            loadingDialog.show();
                            postRequestWithClass("applyPayWayTag", ApiConfig.getApiUrl(), buildApplyPayParams(orderInfo, pay_code, payAmount), info);
                        }
                    }
                }
                break;
            case R.id.tv_order_restart_loading:
                retryLoading();
                break;
        }
    }

    //如果重新加载的时候设置一个点击事件
    private void retryLoading() {
        try {
            restartLoadingText.setVisibility(View.GONE);
            restartLoadingLayout.setVisibility(View.GONE);
            loadingDialog.show();
            //每次刷新和加载先把界面拉到上面
            orderScrollView.scrollTo(0, 0);
            postRequestWithClass("personalOrderTag", ApiConfig.getApiUrl(), getOrderParams(), PersonalOrderInfo.class);
            postRequestWithClass("payTypeTag", ApiConfig.getApiUrl(), getPayTypeParams(), PayTypeInfo.class);
        } catch (Exception e) {
            Logger.logDebug("抓到异常了");
        }
    }

    /**
     * Builds the apply-pay request from the stored order. Example: pay_code "alipay", price "200"
     * gives action=pay, method=apply, pay_code=alipay, order_code from orderInfo, pre_price=200.
     * orderInfo must already hold a response with data, or reading the code fails.
     */
    private Map buildApplyPayParams(PersonalOrderInfo orderInfo, String pay_code, String pay_price) {
        Map params = new HashMap<String, String>();
        String order_code = orderInfo.getData().getOrder_code();
        params.put("action", "pay");
        params.put("method", "apply");
        params.put("pay_code", pay_code);
        params.put("order_code", order_code);
        params.put("pre_price", pay_price);
        Logger.logDebug("得到的支付的参数为====" + params);
        return params;
    }

    /**
     * Called by the confirm button of the cancel question; the answer comes back under
     * cancelOrderTag.
     */
    final void requestCancelOrder() {
        loadingDialog.show();
        postRequestWithClass("cancelOrderTag", ApiConfig.getApiUrl(), getCancelParams(), CancelOrderInfo.class);
    }

    /**
     * Sends orderCode as stored by the last bind call, so the cancelled order is the one on
     * screen.
     */
    protected Map getCancelParams() {
        Map params = new HashMap<String, String>();
        params.put("method", "cancle_sign");
        params.put("action", "sign");
        params.put("order_code", orderCode);
        Logger.logDebug("得到的params====" + params);
        return params;
    }

    /**
     * Asks for the pay types offered on the order page; the answer comes back under payTypeTag.
     */
    protected Map getPayTypeParams() {
        Map params = new HashMap<String, String>();
        params.put("method", "paylist");
        params.put("action", "sign");
        params.put("pay_enter", "order_page");
        Logger.logDebug("得到的params====" + params);
        return params;
    }

    /**
     * Asks for the user's current order; the answer comes back under personalOrderTag.
     */
    protected Map getOrderParams() {
        Map params = new HashMap<String, String>();
        params.put("method", "sign_info");
        params.put("action", "sign");
        Logger.logDebug("得到的params====" + params);
        return params;
    }

    /**
     * The dialog is dismissed for every answer, but the refresh headers are closed only when the
     * response is non-null. Tags must match those used when posting; an unknown tag is dropped.
     * Each handler tests the expected bean class before BaseBean, which carries the server's
     * message on errors.
     */
    @Override
    protected void onResponse(String tag, Object response) {
        loadingDialog.dismiss();
        if (response != null) {
            primaryRefreshLayout.refreshComplete();
            secondaryRefreshLayout.refreshComplete();
            if (tag.equals("personalOrderTag")) {
                handlePersonalOrder(response);
            } else if (tag.equals("payTypeTag")) {
                handlePayTypes(response);
            } else if (tag.equals("cancelOrderTag")) {
                handleCancelOrder(response);
            } else if (tag.equals("applyPayWayTag")) {
                handleApplyPayResult(response);
            } else if (tag.equals("payWXCallBackTag")) {
                handleWxCallback(response);
            } else if (tag.equals("payAliCallBackTag")) {
                handleAlipayCallback(response);
            }
        }
    }

    /**
     * Reads the server's answer about an Alipay payment; only the first data entry counts.
     * is_act_order "1" opens target 72 with the order code, "0" stays on this page, and a BaseBean
     * answer is shown as a toast.
     */
    private void handleAlipayCallback(Object response) {
        if (response instanceof PayCallBackInfo) {
            PayCallBackInfo payCallBackInfo = (PayCallBackInfo) response;
            Logger.logDebug("msg==> " + payCallBackInfo.getMsg());
            String success = payCallBackInfo.getSuccess();
            payCallBackInfo.getCode();
            if (success.equals("true")) {
                List<PayCallBackInfo.DataBean> datas = payCallBackInfo.getData();
                if (datas != null && datas.size() > 0) {
                    PayCallBackInfo.DataBean dataBean = datas.get(0);
                    String is_act_order = dataBean.getIs_act_order();
                    String order_code = dataBean.getOrder_code();
                    if (is_act_order.equals("0")) {
                        // 非活动订单不跳转
                    } else if (is_act_order.equals("1")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("order_code", order_code);
                        Navigator.open(getActivity(), 72, bundle);
                    }
                }
            }
        } else if (response instanceof BaseBean) {
            BaseBean baseInfo = (BaseBean) response;
            Alert.toast(baseInfo.getMsg());
        }
    }

    /**
     * For AlipayInfo or WXPayInfo with success "true", the partial input is cleared and closed
     * first, then payment starts; a BaseBean answer only toasts its message.
     */
    private void handleApplyPayResult(Object response) {
        if (response instanceof AlipayInfo) {
            AlipayInfo alipayInfo = (AlipayInfo) response;
            alipayInfo.getMsg();
            String success = alipayInfo.getSuccess();
            alipayInfo.getCode();
            if (success.equals("true")) {
                //点击支付完成之后输入框消失
                moneyEdit.setText("");
                switchOn = false;
                moneyLayout.setVisibility(View.GONE);
                switchImage.setImageResource(R.mipmap.switch_off);

                alipayInfo.getData().get_input_charset();
                String notify_url = alipayInfo.getData().getNotify_url();
                // Kept in a field because getAlipayResultParams sends it later as out_trade_no
                // when the server is asked for the result.
                alipayOutTradeNo = alipayInfo.getData().getOut_trade_no();
                String partner = alipayInfo.getData().getPartner();
                int payment_type = alipayInfo.getData().getPayment_type();
                String seller_id = alipayInfo.getData().getSeller_id();
                String service = alipayInfo.getData().getService();
                String subject = alipayInfo.getData().getSubject();
                String sign = alipayInfo.getData().getSign();
                String total_fee = alipayInfo.getData().getTotal_fee();
                alipayInfo.getData().getSign_type();
                // 缓存支付宝支付信息
                AlipayInfoCache.save(alipayInfo);

                // The signed fields go into one order string, and startAlipayPay appends the
                // server's signature to it.
                String orderInfo = AlipaySignUtils.buildOrderInfo("utf-8", notify_url,
                        alipayOutTradeNo, partner, payment_type, seller_id, service, subject, total_fee);
                startAlipayPay(orderInfo, sign);
            }
        } else if (response instanceof WXPayInfo) {
            if (response instanceof WXPayInfo) {
                WXPayInfo wxPayInfo = (WXPayInfo) response;
                Logger.logDebug("msg==> " + wxPayInfo.getMsg());
                String success = wxPayInfo.getSuccess();
                wxPayInfo.getCode();
                if (success.equals("true")) {
                    //点击支付完成之后输入框消失
                    moneyEdit.setText("");
                    switchOn = false;
                    moneyLayout.setVisibility(View.GONE);
                    switchImage.setImageResource(R.mipmap.switch_off);
                    // The WeChat fields are kept on the fragment, and wxApi is created and
                    // registered with the returned app id; PrepayTask later sends its request
                    // through this wxApi, so it must be set before the task runs.
                    wxAppId = wxPayInfo.getData().getAppid();
                    wxPartnerId = wxPayInfo.getData().getPartnerid();
                    wxPrepayId = wxPayInfo.getData().getPrepayid();
                    wxNonceStr = wxPayInfo.getData().getNoncestr();
                    wxSign = wxPayInfo.getData().getSign();
                    wxTimestamp = wxPayInfo.getData().getTimestamp();
                    wxOutTradeNo = wxPayInfo.getData().getOut_trade_no();
                    wxApi = WXAPIFactory.createWXAPI(getContext(), wxAppId, false);
                    wxApi.registerApp(wxAppId);
                    // app_id, out_trade_no and the paysuccess_ui marker go to StudentPrefs, where
                    // code outside this fragment can read them after WeChat returns.
                    StudentPrefs.putString("app_id", wxAppId);
                    StudentPrefs.putString("out_trade_no", wxOutTradeNo);

                    StudentPrefs.putString("paysuccess_ui", "no_paysuccess_ui");

                    // The re-pay callback posts applyPayWayTag again with "wxpay" and the last
                    // payAmount, and its answer returns to this method.
                    new WxPayDialog(getActivity(), new WxPayDialog.NoticeDialogListener() {

                        @Override
                        public void rePayDialog() {
                            //调用重新支付
                            postRequestWithClass("applyPayWayTag", ApiConfig.getApiUrl(), buildApplyPayParams(orderInfo, "wxpay", payAmount), WXPayInfo.class);
                        }
                    });
                    // Each successful WeChat answer starts a new task carrying that answer's
                    // fields.
                    PrepayTask prepayTask = new PrepayTask(wxPayInfo);
                    prepayTask.execute();
                }
            } else if (response instanceof BaseBean) {
                BaseBean baseInfo = (BaseBean) response;
                Alert.toast(baseInfo.getMsg());
            }
        } else if (response instanceof BaseBean) {
            BaseBean baseInfo = (BaseBean) response;
            String msg = baseInfo.getMsg();
            String success = baseInfo.getSuccess();

            if (success.equals("true")) {
            }

            Alert.toast(msg);
        }
    }

    /**
     * WeChat payment fields from the last successful apply-pay answer; wxOutTradeNo is also sent
     * by getWxPayResultParams.
     */
    private String wxAppId, wxPartnerId, wxPrepayId, wxNonceStr, wxTimestamp, wxSign;
    private String wxOutTradeNo;
    public IWXAPI wxApi;

    /**
     * Same request shape as getAlipayResultParams, but with the WeChat trade number and pay_code
     * "wxpay".
     */
    protected Map getWxPayResultParams() {
        Map params = new HashMap<String, String>();
        params.put("method", "pay_result");
        params.put("action", "pay");
        params.put("out_trade_no", wxOutTradeNo);
        params.put("pay_code", "wxpay");
        return params;
    }

    /**
     * Reads the server's answer about a WeChat payment the same way handleAlipayCallback reads an
     * Alipay one: first entry only, and is_act_order "1" opens target 72.
     */
    private void handleWxCallback(Object response) {
        if (response instanceof PayCallBackInfo) {
            PayCallBackInfo payCallBackInfo = (PayCallBackInfo) response;
            Logger.logDebug("msg==> " + payCallBackInfo.getMsg());
            String success = payCallBackInfo.getSuccess();
            payCallBackInfo.getCode();
            if (success.equals("true")) {
                List<PayCallBackInfo.DataBean> datas = payCallBackInfo.getData();
                if (datas != null && datas.size() > 0) {
                    PayCallBackInfo.DataBean dataBean = datas.get(0);
                    String is_act_order = dataBean.getIs_act_order();
                    String order_code = dataBean.getOrder_code();
                    if (is_act_order.equals("0")) {
                        // 非活动订单不跳转
                    } else if (is_act_order.equals("1")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("order_code", order_code);
                        Navigator.open(getActivity(), 72, bundle);
                    }

                }
            }
        } else if (response instanceof BaseBean) {
            BaseBean baseInfo = (BaseBean) response;
            Alert.toast(baseInfo.getMsg());
        }
    }

    /**
     * Chooses the layout from is_act_order, order_status and pay_status. For activity orders:
     * order 0 with pay 0 or 1 shows the payable form; order 0 with pay 2 or above 2, and order 2,
     * show the message form when order_msg is non-empty; order 1 with pay 2 shows the finished
     * form. Other orders show finished for pay 2 and the payable form for 0 or 1. A response
     * without data shows the reload layout.
     */
    private void handlePersonalOrder(Object response) {
        if (response instanceof PersonalOrderInfo) {
            orderInfo = (PersonalOrderInfo) response;
            Logger.logDebug("msg==> " + orderInfo.getMsg());
            String success = orderInfo.getSuccess();
            orderInfo.getCode();
            if (success.equals("true")) {
                // An empty order code shows the reload layout here; the branches below still run
                // on the same data.
                if (orderInfo.getData() != null && TextUtils.isEmpty(orderInfo.getData().getOrder_code())) {
                    secondaryRefreshLayout.setVisibility(View.VISIBLE);
                    loadFailLayout.setVisibility(View.VISIBLE);
                }
                if (orderInfo != null && orderInfo.getData() != null) {
                    // Stored for the submit click, which picks its payment path from this value.
                    isActOrder = orderInfo.getData().getIs_act_order();
                    if ("1".equals(isActOrder)) {
                        //后台返回的order_code不为NULL那么就显示正常的view,若order_code为NULL那么显示刷新view
                        if (!TextUtils.isEmpty(orderInfo.getData().getOrder_code())) {
                            currentOrderCode = orderInfo.getData().getOrder_code();
                            String pay_status = orderInfo.getData().getPay_status();
                            String order_status = orderInfo.getData().getOrder_status();
                            String order_msg = orderInfo.getData().getOrder_msg();
                            if ("0".equals(order_status) && ("0".equals(pay_status) || "1".equals(pay_status))) {
                                payMoneyLayout.setVisibility(View.VISIBLE);
                                groupOrderLayout.setVisibility(View.GONE);
                                orderMsgLayout.setVisibility(View.GONE);
                                payFinishLayout.setVisibility(View.GONE);
                                partPayMoneyLayout.setVisibility(View.VISIBLE);
                                payDataLayout.setVisibility(View.GONE);
                                dividerText.setVisibility(View.GONE);
                                bindOrderMessage(orderInfo);
                            } else if ("0".equals(order_status) && Integer.parseInt(pay_status) > 2) {
                                if (!TextUtils.isEmpty(order_msg)) {
                                    payMoneyLayout.setVisibility(View.VISIBLE);
                                    groupOrderLayout.setVisibility(View.VISIBLE);
                                    orderMsgLayout.setVisibility(View.VISIBLE);
                                    payFinishLayout.setVisibility(View.GONE);
                                    partPayMoneyLayout.setVisibility(View.GONE);
                                    bindOrderMessage(orderInfo);
                                }
                            } else if ("0".equals(order_status) && "2".equals(pay_status)) {
                                if (!TextUtils.isEmpty(order_msg)) {
                                    payMoneyLayout.setVisibility(View.VISIBLE);
                                    groupOrderLayout.setVisibility(View.VISIBLE);
                                    orderMsgLayout.setVisibility(View.VISIBLE);
                                    payFinishLayout.setVisibility(View.GONE);
                                    partPayMoneyLayout.setVisibility(View.GONE);
                                    bindOrderMessage(orderInfo);
                                }
                            } else if ("1".equals(order_status) && "2".equals(pay_status)) {
                                String is_open_showjd_btn = orderInfo.getData().getIs_open_showjd_btn();
                                if ("0".equals(is_open_showjd_btn)) {
                                    //不显示学习进度
                                    payMoneyLayout.setVisibility(View.VISIBLE);
                                    groupOrderLayout.setVisibility(View.VISIBLE);
                                    payFinishLayout.setVisibility(View.VISIBLE);
                                    learnProgressText.setVisibility(View.GONE);
                                    partPayMoneyLayout.setVisibility(View.GONE);
                                    bindPayInfo(orderInfo);
                                } else if ("1".equals(is_open_showjd_btn)) {
                                    payMoneyLayout.setVisibility(View.VISIBLE);
                                    groupOrderLayout.setVisibility(View.VISIBLE);
                                    payFinishLayout.setVisibility(View.VISIBLE);
                                    partPayMoneyLayout.setVisibility(View.GONE);
                                    bindPayInfo(orderInfo);
                                }
                            } else if ("2".equals(order_status)) {
                                if (!TextUtils.isEmpty(order_msg)) {
                                    payMoneyLayout.setVisibility(View.VISIBLE);
                                    groupOrderLayout.setVisibility(View.VISIBLE);
                                    orderMsgLayout.setVisibility(View.VISIBLE);
                                    payFinishLayout.setVisibility(View.GONE);
                                    partPayMoneyLayout.setVisibility(View.GONE);
                                    bindOrderMessage(orderInfo);
                                }
                            }
                        } else {
                            secondaryRefreshLayout.setVisibility(View.VISIBLE);
                            loadFailLayout.setVisibility(View.VISIBLE);
                        }
                    } else if ("0".equals(isActOrder)) {
                        // This branch tests only for null, so an empty code still goes on to bind
                        // the order.
                        if (orderInfo.getData().getOrder_code() != null) {
                            currentOrderCode = orderInfo.getData().getOrder_code();
                            String pay_status = orderInfo.getData().getPay_status();
                            if ("2".equals(pay_status)) {
                                payMoneyLayout.setVisibility(View.VISIBLE);
                                payFinishLayout.setVisibility(View.VISIBLE);
                                partPayMoneyLayout.setVisibility(View.GONE);
                                bindPayInfo(orderInfo);
                            } else if ("0".equals(pay_status) || "1".equals(pay_status)) {
                                // Copies the amount kept from the previous bind; the submit click
                                // sets payAmount again before any request, so the paid amount is
                                // taken there.
                                payAmount = stayPayAmount;
                                payMoneyLayout.setVisibility(View.VISIBLE);
                                payFinishLayout.setVisibility(View.GONE);
                                partPayMoneyLayout.setVisibility(View.VISIBLE);
                                bindOrderInfo(orderInfo);
                            }
                        } else {
                            secondaryRefreshLayout.setVisibility(View.VISIBLE);
                            loadFailLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    secondaryRefreshLayout.setVisibility(View.VISIBLE);
                    loadFailLayout.setVisibility(View.VISIBLE);
                    payMoneyLayout.setVisibility(View.GONE);
                }
            }
        } else if (response instanceof BaseBean) {
            secondaryRefreshLayout.setVisibility(View.GONE);
            restartLoadingLayout.setVisibility(View.VISIBLE);
            BaseBean personalOrderInfo = (BaseBean) response;
            Alert.toast(personalOrderInfo.getMsg());
        }
    }

    /**
     * "0" or "1" from the order answer; any other value, or null before the first answer, makes
     * the submit button do nothing.
     */
    private String isActOrder;
    /**
     * Amount owed on an activity order, set only by bindOrderMessage and paid in full by the "1"
     * submit path.
     */
    private String stayPayAmountCache;

    /**
     * Fills the payable form for a non-activity order and stores the values the submit checks
     * read. A paid amount of zero shows the cancel button, anything else shows the paid row:
     * "0.00" parses to 0 and shows cancel, "150" shows the paid row; a null or non-numeric value
     * makes parsing throw.
     */
    private void bindOrderInfo(PersonalOrderInfo orderInfo) {
        orderInfo.getData().getPay_status();
        String combo_name = orderInfo.getData().getCombo_name();
        String driving_name = orderInfo.getData().getDriving_name();
        String total_amount = orderInfo.getData().getTotal_amount();
        String paid_amount = orderInfo.getData().getPaid_amount();
//        将已付款的控件和取消订单的控件隐藏与显示
        if (Float.parseFloat(paid_amount) == 0) {
            cancelOrderText.setVisibility(View.VISIBLE);
            paidAmountLayout.setVisibility(View.GONE);
        } else {
            cancelOrderText.setVisibility(View.GONE);
            paidAmountLayout.setVisibility(View.VISIBLE);
        }

        orderInfo.getData().getSign_date();
        orderCode = orderInfo.getData().getOrder_code();
        orderInfo.getData().getCoupon_amount();
        orderInfo.getData().getRecommend_amount();
        stayPayAmount = orderInfo.getData().getStay_pay_amount();
        Logger.logDebug("stay_pay_amount====" + stayPayAmount);

        isOpenMountBtn = orderInfo.getData().getIs_open_mount_btn();
        defaultPrice = orderInfo.getData().getDefault_price();
        // Only "1" and "0" change the views; any other flag leaves the toggle and input row as
        // they were.
        if ("1".equals(isOpenMountBtn)) {
            toggleLayout.setVisibility(View.VISIBLE);
        } else if ("0".equals(isOpenMountBtn)) {
            toggleLayout.setVisibility(View.GONE);
            moneyLayout.setVisibility(View.GONE);
            payAmount = stayPayAmount;
        }
        comboNameText.setText(combo_name);
        drivingNameText.setText(driving_name);
        orderNumberText.setText(" " + orderCode);
        totalAmountText.setText(" " + total_amount + "元");
        paidAmountText.setText(" ¥" + paid_amount + "元");
        stayPayAmountView.setText(" ¥" + stayPayAmount + "元");
    }

    // 支付完成布局数据绑定
    private void bindPayInfo(PersonalOrderInfo orderInfo1) {
        orderInfo1.getData().getPay_status();
        String combo_name = orderInfo1.getData().getCombo_name();
        String driving_name = orderInfo1.getData().getDriving_name();
        String total_amount = orderInfo1.getData().getTotal_amount();
        String paid_amount = orderInfo1.getData().getPaid_amount();
        orderInfo1.getData().getSign_date();
        orderCode = orderInfo1.getData().getOrder_code();
        orderInfo1.getData().getCoupon_amount();
        orderInfo1.getData().getRecommend_amount();
        stayPayAmount = orderInfo1.getData().getStay_pay_amount();

        isOpenMountBtn = orderInfo1.getData().getIs_open_mount_btn();
        defaultPrice = orderInfo1.getData().getDefault_price();

        comboNameText.setText(combo_name);
        drivingNameText.setText(driving_name);
        orderNumberText.setText(" " + orderCode);
        totalAmountText.setText(" " + total_amount + "元");
        paymoneyTotalText.setText("  ¥ " + paid_amount);
    }

    // 翻单进行支付数据取消保留
    private void bindOrderMessage(PersonalOrderInfo orderInfo) {
        orderInfo.getData().getPay_status();
        String combo_name = orderInfo.getData().getCombo_name();
        String driving_name = orderInfo.getData().getDriving_name();
        String total_amount = orderInfo.getData().getTotal_amount();
        String paid_amount = orderInfo.getData().getPaid_amount();
        orderCode = orderInfo.getData().getOrder_code();
        String order_msg = orderInfo.getData().getOrder_msg();
        //        将已付款的控件和取消订单的控件隐藏与显示
        if (Float.parseFloat(paid_amount) == 0) {
            cancelOrderText.setVisibility(View.VISIBLE);
            paidAmountLayout.setVisibility(View.GONE);
        } else {
            cancelOrderText.setVisibility(View.GONE);
            paidAmountLayout.setVisibility(View.VISIBLE);
        }

        stayPayAmountCache = orderInfo.getData().getStay_pay_amount();

        comboNameText.setText(combo_name);
        drivingNameText.setText(driving_name);
        orderNumberText.setText(" " + orderCode);
        totalAmountText.setText(" " + total_amount + "元");
        paidAmountText.setText(" ¥" + paid_amount + "元");
        stayPayAmountView.setText(" ¥" + stayPayAmountCache + "元");
        orderMsgText.setText(order_msg);
    }

    /**
     * On success with a non-empty list, the choice goes back to the first entry, in StudentPrefs
     * and in both position fields, so selectedPosition stays a valid index into the new list; for
     * example a previous choice 2 would be out of range for a two-item list. An empty or null list
     * keeps the old adapter data.
     */
    private void handlePayTypes(Object response) {
        if (response instanceof PayTypeInfo) {
            PayTypeInfo payTypeInfo = (PayTypeInfo) response;
            Logger.logDebug("msg==> " + payTypeInfo.getMsg());
            String success = payTypeInfo.getSuccess();
            payTypeInfo.getCode();
            Logger.logDebug("success====" + success);
            if (success.equals("true")) {
                payTypes = payTypeInfo.getData();
                if (payTypes != null && payTypes.size() > 0) {
                    StudentPrefs.putInt("key_app_choose_pay_type_position", 0);
                    selectedPosition = 0;
                    previousPosition = 0;
                    payTypeAdapter.setSelectedPosition(selectedPosition);
                    /**支付类型的列表*/
                    payTypeAdapter.setData(payTypes);
                }

            }
        } else if (response instanceof BaseBean) {
            BaseBean payTypeInfo = (BaseBean) response;
            payTypeInfo.getMsg();
            payTypeInfo.getCode();
        }
    }

    /**
     * A successful cancel hides the payment layout and shows the reload layout; a BaseBean answer
     * only toasts its message.
     */
    private void handleCancelOrder(Object response) {
        if (response instanceof CancelOrderInfo) {
            CancelOrderInfo cancelOrderInfo = (CancelOrderInfo) response;
            Logger.logDebug("msg==> " + cancelOrderInfo.getMsg());
            String success = cancelOrderInfo.getSuccess();
            cancelOrderInfo.getCode();
            Logger.logDebug("success====" + success);
            if (success.equals("true")) {
                Alert.toast("取消订单成功");
                secondaryRefreshLayout.setVisibility(View.VISIBLE);
                loadFailLayout.setVisibility(View.VISIBLE);
                payMoneyLayout.setVisibility(View.GONE);
            }
        } else if (response instanceof BaseBean) {
            BaseBean baseInfo = (BaseBean) response;
            Alert.toast(baseInfo.getMsg());
        }
    }

    /**
     * Runs for a failed request of any tag: closes both refresh headers and the dialog, and shows
     * the retry and reload layouts.
     */
    @Override
    protected void onFailure(String tag, Call call, Exception e) {
        primaryRefreshLayout.refreshComplete();
        secondaryRefreshLayout.refreshComplete();
        restartLoadingLayout.setVisibility(View.VISIBLE);
        restartLoadingText.setVisibility(View.VISIBLE);
        loadFailLayout.setVisibility(View.VISIBLE);
        loadingDialog.dismiss();
        Logger.logDebug("获取数据失败");
    }

    /**
     * Trade number of the last Alipay apply-pay answer, sent when the server is asked for that
     * payment's result.
     */
    private String alipayOutTradeNo;

    /**
     * URL-encodes the server's signature and appends it and sign_type=RSA to the order string.
     * Example: order "a=1", sign "x+y" gives "a=1&sign=x%2By&sign_type=RSA". If encoding throws,
     * the signature is appended unencoded. The payment itself runs on a new thread through
     * AlipayPayRunnable.
     */
    private void startAlipayPay(String orderInfo, String sign) {
        String info;
        // 检查支付宝的PARTNER、RSA_PRIVATE和SELLER配置
        if (!TextUtils.isEmpty("YOUR_ALIPAY_PARTNER_ID") && !TextUtils.isEmpty("YOUR_ALIPAY_RSA_PRIVATE_KEY") && !TextUtils.isEmpty("YOUR_ALIPAY_PARTNER_ID")) {
            try {
                sign = URLEncoder.encode(sign, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            info = orderInfo + "&sign=" + sign + "&sign_type=" + "RSA";
            Logger.logDebug("得到的订单内容=====" + info);
            AlipayPayRunnable runnable = new AlipayPayRunnable(this, info);
            Thread payThread = new Thread(runnable);
            payThread.start();
        } else {
            new AlertDialog.Builder(getContext()).setTitle("警告")
                    .setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doNothing();
                        }
                    }).show();
        }
    }

    /**
     * The answer to these parameters comes back under payAliCallBackTag and is read by
     * handleAlipayCallback.
     */
    protected Map getAlipayResultParams() {
        Map params = new HashMap<String, String>();
        params.put("method", "pay_result");
        params.put("action", "pay");
        params.put("out_trade_no", alipayOutTradeNo);
        params.put("pay_code", "alipay");
        Logger.logDebug("得到的params====" + params);
        return params;
    }

    /**
     * Shows a progress dialog, does nothing in the background, then on the main thread dismisses
     * the dialog and sends the WeChat PayReq built from the answer it was given. Its
     * progressDialog is its own field, separate from the fragment's.
     */
    private class PrepayTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private WXPayInfo wxPayInfo;

        public PrepayTask(WXPayInfo wxPayInfo) {
            this.wxPayInfo = wxPayInfo;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(getContext(), "提示",
                    "正在获取预支付订单...");
        }

        @Override
        protected Void doInBackground(Void... params) {
            return requestPrepay(params);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            publishPrepayProgress(values);
        }

        @Override
        protected void onPostExecute(Void v) {
            sendPayRequest(v);
        }

        protected Void requestPrepay(Void... params) {
            return null;

        }

        /**
         * Runs from onPostExecute on the main thread, after the background step returns.
         */
        protected void sendPayRequest(Void v) {
            super.onPostExecute(v);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            PayReq req = new PayReq();
            req.appId = wxPayInfo.getData().getAppid();
            req.partnerId = wxPayInfo.getData().getPartnerid();
            req.prepayId = wxPayInfo.getData().getPrepayid();
            req.nonceStr = wxPayInfo.getData().getNoncestr();
            req.timeStamp = wxPayInfo.getData().getTimestamp();
            // WeChat's SDK takes the fixed package value "Sign=WXPay" for app payments; the other
            // fields come straight from the server's answer.
            req.packageValue = "Sign=WXPay";
            req.sign = wxPayInfo.getData().getSign();
            wxApi.sendReq(req);
        }

        protected void publishPrepayProgress(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Host activities must implement this, as onAttach enforces.
     */
    public interface FragmentInteraction {
        void onFragmentRequest(int fragmentId);
    }

    /**
     * Receives Alipay's result text from AlipayPayRunnable (message 1). Alipay's own status is not
     * taken as paid: the page always asks the server for the result (payAliCallBackTag), and only
     * the server's answer counts. "8000" (still confirming) and failures are told first. The older
     * ActivityPersonalOrder's handler is this one with its own queryResult().
     */
    public static class PayResultHandler extends Handler {

        private final PersonalOrderFragment fragment;

        protected PayResultHandler(PersonalOrderFragment fragment) {
            // The main looper makes handleMessage run on the UI thread, though AlipayPayRunnable
            // sends from a worker thread, so the toasts and the request are made there.
            super(Looper.getMainLooper());
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored.
            if (msg.what == 1) {
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.parse();
                String resultStatus = payResult.getResultStatus();
                // Any status other than "9000" gets a toast, "8000" its own; the server query then
                // runs for every status.
                if (!TextUtils.equals(resultStatus, "9000")) {
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Alert.toast("支付结果确认中");
                    } else {
                        Alert.toast("取消支付");
                    }
                }
                queryResult();
            }
        }

        /** Asks the server for the order's result. */
        protected void queryResult() {
            fragment.postRequestWithClass("payAliCallBackTag", ApiConfig.getApiUrl(),
                    fragment.getAlipayResultParams(), PayCallBackInfo.class);
        }
    }

    /**
     * Runs the Alipay payment on a worker thread, because PayTask.pay blocks until Alipay's flow
     * ends. Alipay's result text goes back to the page's handler as message 1. The other pay pages'
     * AlipayRunnable extend it with their own handler.
     */
    public static class AlipayPayRunnable implements Runnable {

        private final Activity activity;
        private final Handler handler;
        private final String payInfo;

        /**
         * Uses the fragment's current activity and its payHandler, so the result returns to this
         * fragment's handler.
         */
        AlipayPayRunnable(PersonalOrderFragment fragment, String payInfo) {
            this(fragment.getActivity(), fragment.payHandler, payInfo);
        }

        public AlipayPayRunnable(Activity activity, Handler handler, String payInfo) {
            this.activity = activity;
            this.handler = handler;
            this.payInfo = payInfo;
        }

        @Override
        public void run() {
            PayTask payTask = new PayTask(activity);
            // PayTask.pay does not return until Alipay's flow ends, which is why this runs off the
            // main thread; its result text is the message object.
            String result = payTask.pay(payInfo, true);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            handler.sendMessage(msg);
        }
    }

    /**
     * "确认" of the cancel-order question: the order is cancelled.
     */
    static class CancelOrderConfirmListener implements View.OnClickListener {

        private final PersonalOrderFragment fragment;

        CancelOrderConfirmListener(PersonalOrderFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Sends the cancel request for the order on screen; handleCancelOrder reads the
            // answer.
            fragment.requestCancelOrder();
        }
    }

    /**
     * "取消" of the cancel-order question: the question closes, the order stays.
     */
    static class CancelOrderNegativeListener extends CancelListener {

        /**
         * Hands the fragment to CancelListener, which supplies the click handling.
         */
        CancelOrderNegativeListener(PersonalOrderFragment fragment) {
            super(fragment);
        }
    }
}
