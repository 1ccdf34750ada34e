/*
 * Runs the checkout screen for an order: loads payment data for the order, shows a header that
 * depends on the entry point plus a list of payment types, and starts the chosen payment. Server
 * replies arrive through handleMessage, which fills the page, starts a WeChat or Alipay payment,
 * or passes on the final result. WeChat results come back as a local broadcast, Alipay results
 * through payHandler, and bank card results through onActivityResult. All three meet in
 * handlePayResult, which either closes the screen or asks the server for the final status. The
 * fields orderCode, payMoney, payCode and outTradeNo carry state from one step to the next.
 */
package com.meldetec.app.ui.menu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.util.DensityUtil;

import com.alipay.sdk.app.PayTask;
import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.AlipayInfo;
import com.meldetec.app.bean.PayDataBean;
import com.meldetec.app.bean.PayDataBean.InsuranceInfo;
import com.meldetec.app.bean.PayDataBean.PaytypeInfoBean;
import com.meldetec.app.bean.PaySuccessBean;
import com.meldetec.app.bean.WXPayInfo;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.adapter.PayAdapter;
import com.meldetec.app.ui.after_pay.ActivityTryGotoAliPayAfter;
import com.meldetec.app.ui.card.ActivityAddBankCard;
import com.meldetec.app.ui.card.ActivityGetBankCardList;
import com.meldetec.app.ui.group_by.ActivityGroupJoin;
import com.meldetec.app.ui.main.ActivityToSgin;
import com.meldetec.app.ui.main.fragment.personalCenter.order.OrderInfoActivity;
import com.meldetec.app.ui.widget.ItemSpacingDecoration;
import com.meldetec.app.wxapi.WXPayHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DialogHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import app.common.Logger;
import app.common.PayParamsBuilder;
import app.net.ApiRequest;
import parser.ResponseParser;
import pay.PayResult;

public class ActivityCheckOut extends AdbstractBaseActivity implements View.OnClickListener, PayAdapter.PayChooseListener {

    /**
     * Entry flag from the intent. A value of 1 makes exitCheckout and finishWithResult also open
     * OrderInfoActivity when the screen closes by any entry other than the course or insurance
     * ones.
     */
    int fromType = 0;

    private RecyclerView recyclerView;
    private PayAdapter payAdapter;
    private Button payButton;

    /**
     * The payment type the pay button acts on. showPayData sets it to the first type, and
     * onPayTypeChosen replaces it. While it is null, the pay button does nothing.
     */
    private PaytypeInfoBean selectedPayType;

    /**
     * Starts as the intent extra, and showPayData overwrites it with the order code returned by
     * the server.
     */
    String orderCode;
    /**
     * Entry point string. It selects the title, the header kind, what exit does and where the
     * screen goes after payment.
     */
    String payEnter;
    String realPrice;
    String insComboIds;
    /**
     * Trade number from the WeChat or Alipay payment info. queryPayStatus needs it to ask the
     * server for the result.
     */
    private String outTradeNo;
    /**
     * Amount taken from the server's real price. It is sent with applyPay and to the bank card
     * screens.
     */
    private String payMoney;
    /**
     * Pay code of the type last submitted. The value "unionpay" makes handlePayResult skip the
     * server status query.
     */
    private String payCode;

    boolean h5CouponIn; //是否h5推广优惠券点击进入

    String userId;
    String userName;
    String userPhone;

    /**
     * All extras are stored before super.onCreate because initLayout picks the title from
     * payEnter. loadOrderData runs afterwards because it needs recyclerView, which only findViews
     * assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fromType = getIntent().getIntExtra("fromType", 0);
        h5CouponIn = getIntent().getBooleanExtra("h5_coupon_in", false);
        orderCode = getIntent().getStringExtra("order_code");
        payEnter = getIntent().getStringExtra("pay_enter");
        realPrice = getIntent().getStringExtra("real_price");
        insComboIds = getIntent().getStringExtra("ins_combo_ids");
        userId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("userName");
        userPhone = getIntent().getStringExtra("userPhone");
        super.onCreate(savedInstanceState);
        loadOrderData();
        registerWxPayReceiver();
        // The title bar's left view is looked up by resource name, and it follows the same exit
        // rules as the Back key.
        findViewById(getResources().getIdentifier("title_left_switcher", "id", getPackageName()))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        exitCheckout();
                    }
                });
    }

    /**
     * The content view is set before super.initLayout, and views are looked up after it, so
     * getTitleBar and findViews see the inflated layout.
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_pay_order);
        super.initLayout();
        // Course entries ("curr_page" and "after_pay_failed") share one title and coupon entries
        // get another. Every other entry, including "ins_page", falls through to the order title.
        if ("curr_page".equals(payEnter)||"after_pay_failed".equals(payEnter)) {
            getTitleBar().setTitle("支付课程");
        } else if ("coupon_page".equals(payEnter)) {
            getTitleBar().setTitle("优惠券支付");
        } else {
            getTitleBar().setTitle("支付订单");
        }
        findViews();
    }

    public void findViews() {
        payButton = (Button) findViewById(R.id.bt_pay);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        payButton.setOnClickListener(this);
    }

    /**
     * Prepares the list and shows the loading indicator, then requests the order's payment data.
     * handleMessage's case 1084 parses the reply as a PayDataBean and passes it to showPayData.
     */
    public void loadOrderData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ItemSpacingDecoration spacingDecoration = new ItemSpacingDecoration(1);
        recyclerView.addItemDecoration(spacingDecoration);
        showLoading(true);
        ApiRequest.getInstance().payAdvance(getActivity(),orderCode,"after_pay_failed" ,payEnter, "curr_page",realPrice, insComboIds);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the default finish never runs and
        // exitCheckout decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitCheckout();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rebuilds the adapter from the server data: one header chosen by payEnter, then the payment
     * types. A null bean leaves the page as it was.
     */
    private void showPayData(PayDataBean dataBean) {
        if (dataBean != null) {
            payMoney = dataBean.getReal_price();
            orderCode = dataBean.getOrder_code();
            //支付课程||(支付成功后)支付课程
            View headerView = null;
            // The course header is always added, and is filled only when class info is present.
            if ("curr_page".equals(payEnter)||"after_pay_failed".equals(payEnter)) {
                headerView = new ViewCheckoutLessonHeader(getActivity());
                if (dataBean.getClass_info() != null) {
                    ((ViewCheckoutLessonHeader) headerView).setLessons(dataBean.getClass_info(),dataBean.getReal_price());
                }
            } else if ("coupon_page".equals(payEnter)) {
                // The coupon entry adds a header only when coupon info exists; otherwise the list
                // has no header.
                if (dataBean.getCoupon_info() != null) {
                    headerView = new ViewCheckoutCouponHeader(getActivity());

                    ((ViewCheckoutCouponHeader) headerView).setData(dataBean.getCoupon_info());
                }
            } else if ("ins_page".equals(payEnter)) {
                List<InsuranceInfo> insuranceInfo = dataBean.getInsurance_info();

                // The insurance header is a vertical container with 10dp above and below it,
                // holding one insurance view per entry.
                headerView = new LinearLayout(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = DensityUtil.dpToPx(this, 10.0F);
                params.bottomMargin = DensityUtil.dpToPx(this, 10.0F);
                headerView.setLayoutParams(params);
                ((LinearLayout) headerView).setOrientation(LinearLayout.VERTICAL);

                // 1px divider views go only between entries. With 3 entries the container holds 5
                // children: view, divider, view, divider, view. A null or empty list leaves the
                // container empty.
                if (insuranceInfo != null && insuranceInfo.size() > 0)
                    for (int i = 0; i < insuranceInfo.size(); i++) {
                        ViewCheckoutInsuranceHeader insuranceHeader = new ViewCheckoutInsuranceHeader(this);
                        insuranceHeader.setData(insuranceInfo.get(i));
                        ((ViewGroup) headerView).addView(insuranceHeader);

                        View view1 = new View(this);
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                1);
                        view1.setLayoutParams(params1);
                        if (i != insuranceInfo.size() - 1) {
                            ((ViewGroup) headerView).addView(view1);
                        }
                    }
            } else {
                //支付订单
                headerView = new ViewCheckoutOrderHeader(getActivity());
                if (dataBean.getSign_info() != null) {
                    ((ViewCheckoutOrderHeader) headerView).setData(dataBean.getSign_info(),payMoney);
                }
            }
            // A fresh adapter is built on every call, so any earlier header and selection are
            // dropped.
            payAdapter = new PayAdapter(null);
            if (headerView != null)
                payAdapter.addHeaderView(headerView);
            recyclerView.setAdapter(payAdapter);
            payAdapter.setChooseListener(this);
            List<PaytypeInfoBean> infoBeanList = dataBean.getPaytype_info();
            if (infoBeanList != null) {
                payAdapter.setNewData(infoBeanList);
                // The first non-null pay type is preselected, so the button works without a tap.
                // With an empty list or a null first item, selectedPayType keeps its previous
                // value.
                if (infoBeanList.size() > 0) {
                    if (infoBeanList.get(0) != null) {
                        selectedPayType = infoBeanList.get(0);
                        payAdapter.setSelectedPayId(infoBeanList.get(0).getId());
                    }
                }
            }
        }

    }

    /**
     * 立即支付
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Type ids "1" to "3" go straight to the server with the same number as payTypeId. Id "4"
        // opens a bank card screen instead. Any other id does nothing.
        if (v.getId() == R.id.bt_pay) {
            if (selectedPayType != null) {
                String type = selectedPayType.getId();
                payCode = selectedPayType.getPay_code();

                if (type.equals("1")) {//微信
                    requestPay(1, payCode);
                } else if (type.equals("2")) {//支付宝
                    requestPay(2, payCode);
                } else if (type.equals("3")) {
                    requestPay(3, payCode);
                } else if (type.equals("4")) { //银联
                    // When is_call_list is "1", the saved-card list opens; otherwise the add-card
                    // screen opens. Both use request code 100, which onActivityResult turns into a
                    // handlePayResult call.
                    if (selectedPayType.getIs_call_list() != null && selectedPayType.getIs_call_list().equals("1")) { // 获取银行卡列表
                        Intent intent = new Intent(getActivity(), ActivityGetBankCardList.class);
                        intent.putExtra("money", payMoney);
                        intent.putExtra("order_code", orderCode);
                        intent.putExtra("userId", userId);
                        intent.putExtra("userPhone", userPhone);
                        intent.putExtra("userName",userName);
                        startActivityForResult(intent,100);
                    } else {
                        Intent intent = new Intent(getActivity(), ActivityAddBankCard.class);
                        intent.putExtra("money", payMoney);
                        intent.putExtra("order_code", orderCode);
                        intent.putExtra("userPhone", userPhone);
                        intent.putExtra("userName",userName);
                        intent.putExtra("userId", userId);
                        startActivityForResult(intent, 100);
                    }
                }
            }
        }
    }

    /**
     * Posts the apply-pay request behind the loading indicator. handleMessage's case 1086 branches
     * on msg.arg1 using the same values: 1 for WeChat, 2 for Alipay, anything else for the
     * certificate upload screen.
     */
    private void requestPay(int payTypeId,String payCode) {
        showLoading(true);
        ApiRequest.getInstance().applyPay(getActivity(), payTypeId, payCode, orderCode, payMoney);
    }

    /**
     * outTradeNo is stored before the payment starts so the later status query can use it. The
     * WeChat API is set up with the app id from this payment before calling pay. The outcome
     * arrives through wxPayReceiver.
     */
    private void startWxPay(WXPayInfo wxPayInfo) {
        if (wxPayInfo != null) {
            outTradeNo = wxPayInfo.getOut_trade_no();
            QXCApplication.getInstance().initWxapiById(wxPayInfo.getAppid());
            WXPayHelper.pay(wxPayInfo);
        }
    }

    /**
     * Copies the server's Alipay fields into a parameter string with a utf-8 charset. The
     * server-supplied sign is passed separately and appended by payWithAlipay.
     */
    private void startAlipay(AlipayInfo alipayInfo) {
        if (alipayInfo != null) {
            alipayInfo.get_input_charset();
            String notifyUrl = alipayInfo.getNotify_url();
            outTradeNo = alipayInfo.getOut_trade_no();
            String partnerId = alipayInfo.getPartner();
            int paymentType = alipayInfo.getPayment_type();
            String sellerId = alipayInfo.getSeller_id();
            String service = alipayInfo.getService();
            String subject = alipayInfo.getSubject();
            String sign = alipayInfo.getSign();
            String totalPrice = alipayInfo.getTotal_fee();
            String orderInfo = PayParamsBuilder.buildAlipayParams("utf-8",
                    notifyUrl, outTradeNo, partnerId, paymentType, sellerId,
                    service, subject, totalPrice);
            payWithAlipay(orderInfo, sign);
        }
    }

    /**
     * Marks the user as a member in the application object and broadcasts "refresh_tab_one"
     * locally so other screens can reload.
     */
    private void updateMemberAndRefresh() {
        QXCApplication.getInstance().updateIsMember(1);
        Intent intent = new Intent("refresh_tab_one");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    // 支付结束后调用,页面跳转
    private void handlePayResult(boolean success) {
        // Union pay results are not checked with the server. Course and insurance entries close
        // with RESULT_OK whether or not payment succeeded. Coupon entries act only on success. Any
        // other entry closes with RESULT_OK.
        if ("unionpay".equals(payCode)) {  //银联支付不查询支付结果
            if ("curr_page".equals(payEnter)||"after_pay_failed".equals(payEnter)||"ins_page".equals(payEnter)) {
                setResult(RESULT_OK);
                finish();
            } else {
                if ("coupon_page".equals(payEnter)) {
                    if (success) {
                        // Coming from the h5 coupon promotion, the coupon list opens and this
                        // screen stays open.
                        if (h5CouponIn) {
                            Intent intent = new Intent(this, ActivityCouponList.class);
                            intent.putExtra("h5_pay_coupon_in", true);
                            startActivity(intent);
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
        else{
            // Every other pay code asks the server for the final status, even after a failed or
            // cancelled payment.
            queryPayStatus();
        }
        if (success) {

        }

    }

    // 最终验证支付结果
    private void queryPayStatus() {
        // Without a trade number or pay code the status cannot be queried, so the order info
        // screen opens instead and this screen stays. The bank card path never sets outTradeNo, so
        // a card pay code other than "unionpay" lands here.
        if (TextUtils.isEmpty(outTradeNo) || TextUtils.isEmpty(payCode)) {
            Intent intent = new Intent(getActivity(), OrderInfoActivity.class);
            startActivity(intent);
        } else {
            showLoading(true);
            // The reply comes back as case 1088 in handleMessage and goes to handlePaySuccess.
            ApiRequest.getInstance().getPayResult(getActivity(), outTradeNo, payCode);
        }
    }

    // 最终页面跳转
    private void handlePaySuccess(List<PaySuccessBean> resultList) {
        // Coupon entries ignore the result list and only choose between the coupon list (h5 entry)
        // and closing.
        if ("coupon_page".equals(payEnter)) {
            if (h5CouponIn) { //跳转优惠券列表
                Intent intent = new Intent(getActivity(), ActivityCouponList.class);
                intent.putExtra("h5_pay_coupon_in", true);
                startActivity(intent);
            } else {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            // Only the first result bean is read. The membership update does not end the flow. The
            // freepay, group-buy and agreement checks each open their screen, close this one and
            // return, so at most one of them runs, in that order.
            if (resultList != null && resultList.size() > 0) {
                PaySuccessBean paySuccessBean = resultList.get(0);
                if (paySuccessBean != null) {
                    //是否会员
                    if (paySuccessBean.getIs_member() == 1) {
                        updateMemberAndRefresh();
                    }
                    //是否去开通 freepay
                    if (paySuccessBean.getIs_go_open_freepay() == 1) {
                        Intent intent = new Intent(getActivity(), ActivityTryGotoAliPayAfter.class);
                        intent.putExtra("sign_scheme", paySuccessBean.getSign_scheme());
                        startActivity(intent);
                        setResult(RESULT_OK);
                        finish();
                        return;
                    }
                    //是否拼团订单
                    if (paySuccessBean.getIs_act_order() == 1) {
                        // Group-buy orders open the join screen by ag_id when open_aod_type is 1,
                        // and otherwise the group-buy screen by the order code.
                        if (paySuccessBean.getOpen_aod_type() == 1) {
                            Intent intent = new Intent(getActivity(), ActivityGroupJoin.class);
                            intent.putExtra("ag_id", paySuccessBean.getAg_id());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), ActivityJoinGroupBuy.class);
                            intent.putExtra("order_code", paySuccessBean.getOrder_code());
                            startActivity(intent);
                        }
                        setResult(RESULT_OK);
                        finish();
                        return;
                    }
                    //是否电子签约
                    if ("1".equals(paySuccessBean.getIs_go_sign_agreement())) {
                        Intent intent = new Intent(getActivity(), ActivityToSgin.class);
                        intent.putExtra("sign_url", paySuccessBean.getSign_agreement_url());
                        startActivity(intent);
                        setResult(RESULT_OK);
                        finish();
                        return;
                    }
                }
            }

            // Reached when the list is empty, the first bean is null, or no redirect flag is set.
            finishWithResult();
        }

    }

    /**
     * Always closes with RESULT_OK. For entries other than course and insurance with fromType 1,
     * it first opens the order info screen.
     */
    private void finishWithResult() {
        if ("curr_page".equals(payEnter)||"after_pay_failed".equals(payEnter)||"ins_page".equals(payEnter)) {
            setResult(RESULT_OK);
            finish();
        } else {
            if (fromType == 1) {
                Intent intent = new Intent(getActivity(), OrderInfoActivity.class);
                startActivity(intent);
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Handles the local "WXPAY_FINISH" broadcast. It resets the WeChat API, then treats an "isok"
     * of "ok" as success and any other non-empty value as failure. A missing or empty value
     * changes nothing, and the screen stays open.
     */
    private BroadcastReceiver wxPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("WXPAY_FINISH")) {
                QXCApplication.getInstance().initWXAPI();
                String result = intent.getStringExtra("isok");
                if (!TextUtils.isEmpty(result)) {
                    if (result.equals("ok")) {
                        handlePayResult(true);
                    } else {
                        handlePayResult(false);
                    }
                }
            }
        }
    };

    public void registerWxPayReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WXPAY_FINISH");
        LocalBroadcastManager.getInstance(this).registerReceiver(wxPayReceiver,
                intentFilter);
    }

    /**
     * The receiver is set to null after unregistering so the unregister runs only once.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wxPayReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(wxPayReceiver);
            wxPayReceiver = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the bank card screens: RESULT_OK counts as a successful payment, and
        // any other result as a failure. Request code 120 reloads the order data, and only on
        // RESULT_OK.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                handlePayResult(true);
            } else {
                handlePayResult(false);
            }
        } else if (requestCode == 120) {
            if (resultCode == RESULT_OK) {
                loadOrderData();
            }
        }
    }

    /**
     * Shared by the Back key and the title bar's left view. For "curr_page" a dialog is shown
     * instead of leaving. Insurance and coupon entries finish without setting a result, so the
     * caller gets the default cancelled result. The others close with RESULT_OK.
     */
    protected void exitCheckout() {
        if ("curr_page".equals(payEnter)) {//支付课程
            showConfirmDialog("离开后您已选的课程将被取消？");
        } else if("after_pay_failed".equals(payEnter)){
            setResult(RESULT_OK);
            finish();
        }else {
            if ("ins_page".equals(payEnter) || "coupon_page".equals(payEnter)) {
                finish();
            } else {
                setResult(RESULT_OK);
                finish();
                // The order info screen is started after finish, only when fromType is 1.
                if (fromType == 1){
                    Intent intent = new Intent(getActivity(), OrderInfoActivity.class);
                    startActivity(intent);
                }
            }

        }
    }

    public void showConfirmDialog(String msg) {
        DialogHelper.showCheckoutDialog(getActivity(), getString(R.string.tips_message), msg);
    }

    /**
     * Shows the loading indicator and asks the server to cancel the timing charge order for the
     * current orderCode.
     */
    public void checkOrderStatus() {
        showLoading(true);
        ApiRequest.getInstance().cancelTimingChargeOrder(getActivity(), orderCode);
    }

    private void payWithAlipay(String orderInfo, String sign) {
        if (TextUtils.isEmpty("YOUR_ALIPAY_PARTNER_ID")
                || TextUtils.isEmpty("YOUR_ALIPAY_RSA_PRIVATE_KEY")
                || TextUtils.isEmpty("YOUR_ALIPAY_PARTNER_ID")) {
            new AlertDialog.Builder(this)
                    .setTitle("警告")
                    .setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialoginterface, int i) {
                                    SensorsDataAutoTrackHelper.trackDialog(dialoginterface, i);
                                    finish();
                                }
                            }).show();
            return;
        }
        // The signature is URL-encoded because it is appended as a query parameter. If encoding
        // fails, the raw signature is sent.
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String orderInfo4Pay = orderInfo + "&sign=" + sign + "&sign_type=RSA";
        Logger.logDebug("得到的订单内容=====" + orderInfo4Pay);

        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The raw
        // result goes back to the main thread as message 1 on payHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(getActivity());
                String result = payTask.pay(orderInfo4Pay,true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Runs on the main thread. It parses the Alipay result status and shows a toast: "9000" is
     * treated as success; "8000" and every other status go to handlePayResult as a failure, which
     * still queries the server for non-union pay codes.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult(
                            (String) msg.obj);
                    payResult.parse();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        handlePayResult(true);
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast("支付结果确认中");
                        } else {
                            showToast("取消支付");
                        }
                        handlePayResult(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A null choice is ignored. Otherwise both the field used by the pay button and the adapter's
     * highlighted id are updated.
     */
    @Override
    public void onPayTypeChosen(PaytypeInfoBean data) {
        if (data == null)
            return;
        this.selectedPayType = data;
        payAdapter.setSelectedPayId(data.getId());

    }

    /**
     * Dispatches server replies by message code, and each known code first clears the loading
     * indicator. Case 1038 breaks out and returns false, while the other handled cases return
     * true. Unknown codes go to the base class.
     */
    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            case 1038:
                dismissLoading();
                ReqResult reqResult = ResponseParser.parse(msg.obj);
                // A successful reply to 1038 closes the screen with RESULT_OK.
                if (handleResult(reqResult)) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;

            case 1084: //获取订单
                dismissLoading();
                reqResult = ResponseParser.parse(msg.obj, PayDataBean.class);
                if (handleResult(reqResult)) {
                    showPayData((PayDataBean) reqResult.getData());
                } else {
                    // On a failed order load, a 543 code on a coupon entry closes the screen. Any
                    // other failure leaves the page empty.
                    if (reqResult.getCode() == 543 && "coupon_page".equals(payEnter)) {
                        finish();
                    }
                }
                return true;

            case 1086: //立即支付
                dismissLoading();
                if (msg.arg1 == 1) {
                    //微信支付
                    reqResult = ResponseParser.parse(msg.obj, WXPayInfo.class);
                    if (handleResult(reqResult)) {
                        startWxPay((WXPayInfo) reqResult.getData());
                    }
                } else if (msg.arg1 == 2) {
                    reqResult = ResponseParser.parse(msg.obj, AlipayInfo.class);
                    if (handleResult(reqResult)) {
                        startAlipay((AlipayInfo) reqResult.getData());
                    }
                } else {
                    // For any other payTypeId, a successful reply shows the server's message and
                    // opens the certificate upload screen. This screen stays open underneath.
                    reqResult = ResponseParser.parse(msg.obj);
                    if (handleResult(reqResult)) {
                        showToast(reqResult.getMsg());
                        startActivity(new Intent(getActivity(),ActivityUploadCertificate.class));
                    }
                }
                return true;
            case 1088: //最后支付结果
                dismissLoading();
                // The final result is parsed as a list, and handlePaySuccess uses only its first
                // element.
                reqResult = ResponseParser.parseList(msg.obj, PaySuccessBean.class);
                if (handleResult(reqResult)) {
                    handlePaySuccess(reqResult.getResultList());
                }
                return true;
            default:
                return super.handleMessage(msg);
        }
        return false;
    }
}
