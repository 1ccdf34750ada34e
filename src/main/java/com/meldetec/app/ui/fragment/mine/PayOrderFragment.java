/*
 * Shows one order's package, code, price and state from the fragment arguments, loads the server's
 * list of pay ways, and starts payment for the way the user picked. Every server reply comes back
 * through onResponse, which routes it by event tag. The pay button sends an apply request, and the
 * reply class depends on the chosen way. An Alipay reply is signed and paid on a worker thread,
 * and the result comes back through PayHandler. A WeChat reply is sent as a PayReq and then
 * followed by a result query from the WeChat notice dialog. The out-trade numbers saved from the
 * apply reply must be set before either result query is built, because a successful query opens
 * the result page and closes the activities.
 */
package com.meldetec.app.ui.fragment.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import adapter.PayTypeAdapter;
import com.meldetec.app.R;
import com.meldetec.app.application.BaseApplication;
import com.meldetec.app.bean.AlipayInfo;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.bean.PayCallBackInfo;
import com.meldetec.app.bean.PayTypeInfo;
import com.meldetec.app.bean.WXPayInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.ui.fragment.personcenter.PersonalOrderFragment;
import com.meldetec.app.ui.widget.SpaceItemDecoration;
import com.meldetec.app.utils.AlipayInfoCache;
import com.meldetec.app.utils.AlipaySignUtils;
import com.meldetec.app.utils.WeChatUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import app.common.Logger;
import navigation.Navigator;
import app.prefs.StudentPrefs;
import wxpay.WxPayDialog;
import dialog.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import android.os.Looper;
import android.os.Message;
import pay.PayResult;
import android.content.DialogInterface;

/**
 * The fragment acts as the adapter's select listener, so row taps land in onItemSelected, and it
 * overrides the base onClick to handle the pay button.
 */
public class PayOrderFragment extends LoadNetFragment implements PayTypeAdapter.OnSelectListener {

    /**
     * Also returned by getFragmentName.
     */
    private static final String TAG = "PayOrderFragment";
    /**
     * Built in initViews and shown just before the apply request; onResponse and onFailure both
     * dismiss it.
     */
    LoadingDialog loadingHelper;

    /**
     * Filled from the fragment arguments in onCreate and left null when there are no arguments.
     */
    private String orderCode, comboName, drivingName, prePrice, actId;
    private TextView comboText, codeText, priceText, stateText;
    private RecyclerView payWayList;
    private Button payButton;
    /**
     * Created only when a WeChat apply reply succeeds; PrepayTask sends its request through it.
     */
    public IWXAPI wxApi;
    /**
     * Static handle set in initViews; the result-query handlers use it to finish the hosting
     * activity.
     */
    private static PayOrderFragment instance = null;
    private PayTypeAdapter payWayAdapter;
    /**
     * Stays null until the pay-list reply arrives, and onClick does nothing while it is null or
     * empty.
     */
    private List<PayTypeInfo.DataBean> payWays;
    /**
     * Both start at 0, so the first row is the default choice; lastIndex lets onItemSelected
     * redraw the row being unselected.
     */
    private int selectedIndex = 0, lastIndex = 0;

    /**
     * Copied from the WeChat apply reply; wxOutTradeNo is later read by buildWxQueryParams.
     */
    private String appId, partnerId, prepayId, nonceStr, timestamp, wxSign;
    /**
     * Each is set by handleApplyResult and read by the matching result-query builder, so a query
     * built before the apply reply would carry null.
     */
    private String wxOutTradeNo, alipayOutTradeNo;
    private String unusedText;
    /**
     * Receives Alipay's result from AlipayRunnable's worker thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new PayHandler(this);

    /**
     * Returns the fragment whose initViews ran last, or null before any has run.
     */
    public static PayOrderFragment getInstance() {
        return instance;
    }

    public static PayOrderFragment newInstance() {
        return new PayOrderFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument keys read here are the contract with whoever opens this page.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            orderCode = bundle.getString("order_code");
            comboName = bundle.getString("combo_name");
            drivingName = bundle.getString("driving_name");
            prePrice = bundle.getString("pre_price");
            actId = bundle.getString("act_id");
            Logger.logDebug(orderCode + "-" + comboName + "-" + drivingName + "-" + prePrice);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pay_order;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        initTitle(getResources().getString(R.string.pay_order), 1);
        // Set here, not in the constructor, so getInstance only sees fragments whose views exist.
        instance = this;
        // LoadingDialog is configured through its builder() call before use.
        loadingHelper = new LoadingDialog(getActivity()).builder();
        payButton = (Button) findView(R.id.bt_pay);
        comboText = (TextView) findView(R.id.tv_pay_combo);
        codeText = (TextView) findView(R.id.tv_pay_code);
        priceText = (TextView) findView(R.id.tv_pay_price);
        stateText = (TextView) findView(R.id.tv_pay_state);
        payWayList = (RecyclerView) findView(R.id.recyclerView);
        // Clicks reach this fragment's onClick override, which filters on bt_pay.
        payButton.setOnClickListener(this);
    }

    /**
     * Request body for the pay-way list; with actId "5" it is {action=sign, method=paylist,
     * pay_enter=act_page}, and without actId the pay_enter key is left out.
     */
    private Map buildPayListParams() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("action", "sign");
        paramsMap.put("method", "paylist");
        if (!TextUtils.isEmpty(actId)) {
            paramsMap.put("pay_enter", "act_page");
        }
        return paramsMap;
    }

    @Override
    public void loadData() {

        comboText.setText(comboName);
        codeText.setText(orderCode);
        // The price string is shown as given, with the yuan unit appended.
        priceText.setText(prePrice + "元");
        stateText.setText(drivingName);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        payWayList.setLayoutManager(layoutManager);
        payWayList.addItemDecoration(new SpaceItemDecoration(1));

        // Creating the adapter only once keeps the same adapter and listener if loadData runs
        // again.
        if (payWayAdapter == null) {
            payWayAdapter = new PayTypeAdapter(getActivity());
            payWayList.setAdapter(payWayAdapter);
            payWayAdapter.setOnSelectListener(this);
        }

        // The reply returns to onResponse under "payWayTag" and is parsed as PayTypeInfo.
        postRequestWithClass("payWayTag", ApiConfig.getApiUrl(), buildPayListParams(), PayTypeInfo.class);
    }

    @Override
    protected void onResponse(String eventTag, Object obj) {
        loadingHelper.dismiss();
        if (obj != null) {
            if (eventTag.equals("payWayTag")) {
                handlePayWays(obj);
            } else if (eventTag.equals("applyPayWayTag")) {
                handleApplyResult(obj);
            } else if (eventTag.equals("payAliCallBackTag")) {
                handleAliCallback(obj);
            } else if (eventTag.equals("payWXCallBackTag")) {
                handleWxCallback(obj);
            }
        }
    }


    /**
     * Handles the server's answer to the WeChat result query; only the string "true" in success
     * counts as paid.
     */
    private void handleWxCallback(Object obj) {
        if (obj instanceof PayCallBackInfo) {
            PayCallBackInfo callBackInfo = (PayCallBackInfo) obj;
            Logger.logDebug("msg==> " + callBackInfo.getMsg());
            String success = callBackInfo.getSuccess();
            callBackInfo.getCode();
            Logger.logDebug("success====" + success);
            if (success.equals("true")) {
                List<PayCallBackInfo.DataBean> data = callBackInfo.getData();
                if (data != null && data.size() > 0) {
                    // Only the first data element is used; an empty or null list leaves the page
                    // open without a message.
                    PayCallBackInfo.DataBean dataBean = data.get(0);
                    String is_act_order = dataBean.getIs_act_order();
                    String order_code = dataBean.getOrder_code();
                    Bundle bundle = new Bundle();
                    bundle.putString("order_code", order_code);
                    bundle.putString("is_act_order", is_act_order);
                    // The order code and activity flag from the server go to the destination page.
                    Navigator.open(getContext(), 18, bundle);
                    // Finishes the host through the static instance, then asks the application to
                    // finish all activities it tracks.
                    PayOrderFragment.getInstance().getActivity().finish();
                    BaseApplication.getInstance().finishAllActivities();
                }
            }
        } else if (obj instanceof BaseBean) {
            Alert.toast(((BaseBean) obj).getMsg());
        }
    }

    /**
     * Fills the list with the server's pay ways; any success value other than "true" leaves the
     * list empty.
     */
    private void handlePayWays(Object obj) {
        if (obj instanceof PayTypeInfo) {
            PayTypeInfo payWayInfo = (PayTypeInfo) obj;
            payWayInfo.getMsg();
            String success = payWayInfo.getSuccess();
            if (success.equals("true")) {
                payWays = payWayInfo.getData();
                if (payWays != null) {
                    payWayAdapter.setData(payWays);
                    payWayAdapter.notifyDataSetChanged();
                }
            }
        } else if (obj instanceof BaseBean) {
            // A reply that parsed only as BaseBean has its message shown as a toast.
            Alert.toast(((BaseBean) obj).getMsg());
        }
    }

    /**
     * The branch taken depends on the class onClick passed for the chosen way: AlipayInfo,
     * WXPayInfo or plain BaseBean.
     */
    private void handleApplyResult(Object obj) {
        if (obj instanceof AlipayInfo) {
            AlipayInfo ali = (AlipayInfo) obj;
            ali.getMsg();
            String success = ali.getSuccess();
            ali.getCode();
            Logger.logDebug("success====" + success);
            if (success.equals("true")) {
                Logger.logDebug("_input_charset====" + ali.getData().get_input_charset());
                // The charset is fixed to utf-8; the reply's _input_charset is only logged.
                String encode = "utf-8";
                String notify_url = ali.getData().getNotify_url();
                alipayOutTradeNo = ali.getData().getOut_trade_no();
                String partner = ali.getData().getPartner();
                int payment_type = ali.getData().getPayment_type();
                String seller_id = ali.getData().getSeller_id();
                String service = ali.getData().getService();
                String subject = ali.getData().getSubject();
                String sign = ali.getData().getSign();
                String total_fee = ali.getData().getTotal_fee();
                ali.getData().getSign_type();
                // The whole Alipay reply is stored before payment starts.
                AlipayInfoCache.save(ali);
                // Builds the order string from the reply's fields; startAlipayPayment then appends
                // the server's sign to it.
                String buildOrderInfo = AlipaySignUtils.buildOrderInfo(encode,notify_url,alipayOutTradeNo, partner, payment_type, seller_id, service, subject, total_fee);
                startAlipayPayment(buildOrderInfo, sign);
            }
        } else if (obj instanceof WXPayInfo) {
            if (obj instanceof WXPayInfo) {
                WXPayInfo wxPayInfo = (WXPayInfo) obj;
                Logger.logDebug("msg==> " + wxPayInfo.getMsg());
                String success = wxPayInfo.getSuccess();
                wxPayInfo.getCode();
                if (success.equals("true")) {
                    appId = wxPayInfo.getData().getAppid();
                    partnerId = wxPayInfo.getData().getPartnerid();
                    prepayId = wxPayInfo.getData().getPrepayid();
                    nonceStr = wxPayInfo.getData().getNoncestr();
                    wxSign = wxPayInfo.getData().getSign();
                    timestamp = wxPayInfo.getData().getTimestamp();
                    wxOutTradeNo = wxPayInfo.getData().getOut_trade_no();
                    // The API object is bound to the appId from this reply, and it must exist
                    // before PrepayTask's onPostExecute calls sendReq.
                    wxApi = WXAPIFactory.createWXAPI(getContext(), appId, false);
                    wxApi.registerApp(appId);
                    // The app id, trade number and a flag are written to StudentPrefs under these
                    // keys.
                    StudentPrefs.putString("app_id", appId);
                    StudentPrefs.putString("out_trade_no", wxOutTradeNo);
                    StudentPrefs.putString("paysuccess_ui", "have_paysuccess_ui");
                    // The dialog gets a WxPayCallback, whose rePayDialog sends the WeChat result
                    // query.
                    new WxPayDialog(getActivity(), new WxPayCallback(this));
                    // The PayReq is built and sent from this task's onPostExecute on the main
                    // thread.
                    new PrepayTask(wxPayInfo).execute();
                }
            } else if (obj instanceof BaseBean) {
                Alert.toast(((BaseBean) obj).getMsg());
            }
        } else if (obj instanceof BaseBean) {
            // Used for pay way "3": on success it opens navigator page 48, and the server's
            // message is shown either way.
            BaseBean baseInfo = (BaseBean) obj;
            String msg = baseInfo.getMsg();
            String success = baseInfo.getSuccess();
            if (success.equals("true")) {
                Navigator.open(getActivity(), 48);
            }
            Alert.toast(msg);
        }
    }

    @Override
    protected void onFailure(String eventTag, Call call, Exception e) {
        loadingHelper.dismiss();
    }


    /**
     * The background step returns at once, so the progress dialog shows only between onPreExecute
     * and onPostExecute.
     */
    private class PrepayTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private WXPayInfo payInfo;

        public PrepayTask(WXPayInfo payInfo) {
            this.payInfo = payInfo;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(PayOrderFragment.this.getContext(), "提示", "正在获取预支付订单...");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // Fields are read again from the reply passed to the task, not from the fragment's
            // copies.
            PayReq request = new PayReq();
            request.appId = payInfo.getData().getAppid();
            request.partnerId = payInfo.getData().getPartnerid();
            request.prepayId = payInfo.getData().getPrepayid();
            request.nonceStr = payInfo.getData().getNoncestr();
            request.timeStamp = payInfo.getData().getTimestamp();
            // "Sign=WXPay" is the fixed package value the WeChat SDK expects for app payment.
            request.packageValue = "Sign=WXPay";
            request.sign = payInfo.getData().getSign();
            // Hands the request to the WeChat app; the outcome is checked later through the
            // dialog's query, not here.
            wxApi.sendReq(request);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bt_pay:
                if (payWays != null && !payWays.isEmpty()) {
                    // selectedIndex comes from onItemSelected and stays 0 until a row is tapped.
                    final PayTypeInfo.DataBean dataBean = payWays.get(selectedIndex);
                    String id = dataBean.getId();
                    final String pay_code = dataBean.getPay_code();
                    Class clazz = null;
                    if (id.equals("1")) {
                        boolean isInstall = WeChatUtils.isWeChatInstalled(getContext());
                        if (!isInstall) {
                            Alert.toast("您还没有安装微信,不能使用微信支付.");
                            // If WeChat is missing, the break leaves the switch before the loading
                            // dialog or the request, so nothing is sent.
                            break;
                        } else {
                            clazz = WXPayInfo.class;
                        }

                    } else if (id.equals("2")) {

                        clazz = AlipayInfo.class;
                    } else if (id.equals("3")) {
                        clazz = BaseBean.class;
                    }
                    loadingHelper.show();
                    // The reply returns under "applyPayWayTag" and is handled by
                    // handleApplyResult.
                    postRequestWithClass("applyPayWayTag", ApiConfig.getApiUrl(), buildApplyParams(pay_code), clazz);
                }
                break;
        }
    }


    /**
     * Result query for WeChat; with wxOutTradeNo "T1" it sends {method=pay_result, action=pay,
     * out_trade_no=T1, pay_code=wxpay}.
     */
    protected Map buildWxQueryParams() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("method", "pay_result");
        paramsMap.put("action", "pay");
        paramsMap.put("out_trade_no", wxOutTradeNo);
        paramsMap.put("pay_code", "wxpay");
        Logger.logDebug("得到的params====" + paramsMap);
        return paramsMap;
    }

    /**
     * Apply request for the chosen way; with pay_code "alipay", orderCode "A1" and prePrice "9.9"
     * it sends {action=pay, method=apply, pay_code=alipay, order_code=A1, pre_price=9.9}.
     */
    private Map buildApplyParams(String pay_code) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("action", "pay");
        paramsMap.put("method", "apply");
        paramsMap.put("pay_code", pay_code);
        paramsMap.put("order_code", orderCode);
        // The price goes out untrimmed, and only when it is not blank after trimming.
        if (!TextUtils.isEmpty(prePrice.trim())) {
            Logger.logDebug("得到的支付金额为====" + prePrice);
            paramsMap.put("pre_price", prePrice);
        }
        return paramsMap;
    }

    @Override
    public void onItemSelected(PayTypeAdapter.ViewHolder holder, int position) {
        selectedIndex = position;
        payWayAdapter.setSelectedPosition(position);
        payWayAdapter.notifyItemChanged(position);
        payWayAdapter.notifyItemChanged(lastIndex);
        lastIndex = position;
    }


    /**
     * Turns the order string and server sign into Alipay's pay string and runs the payment on a
     * new thread.
     */
    private void startAlipayPayment(String orderInfo, String sign) {
        // Partner id, RSA private key and seller must all be configured before paying
        if (TextUtils.isEmpty("YOUR_ALIPAY_PARTNER_ID") || TextUtils.isEmpty("YOUR_RSA_PRIVATE_KEY") || TextUtils.isEmpty("YOUR_ALIPAY_PARTNER_ID")) {
            new AlertDialog.Builder(getContext()).setTitle("警告").setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
                    .setPositiveButton("确定", new AlertClickListener(this)).show();
        } else {

            String orderParam = orderInfo;
            try {
                // URL-encoding keeps characters such as '+', '/' and '=' in the signature from
                // breaking the query-style pay string; if encoding failed, the raw sign would be
                // used.
                sign = URLEncoder.encode(sign, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // With orderInfo "a=1" and encoded sign "S", the result is "a=1&sign=S&sign_type=RSA".
            String payInfo = orderParam + "&sign=" + sign + "&sign_type=RSA";
            Logger.logDebug("得到的订单内容=====" + payInfo);
            Runnable payRunnable = new AlipayRunnable(this, payInfo);
            // Each payment gets its own thread; the result returns to the main thread through
            // handler as message 1.
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

    }

    /**
     * Result query for Alipay, the same as buildWxQueryParams except it uses alipayOutTradeNo and
     * pay_code "alipay".
     */
    protected Map buildAlipayQueryParams() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("method", "pay_result");
        paramsMap.put("action", "pay");
        paramsMap.put("out_trade_no", alipayOutTradeNo);
        paramsMap.put("pay_code", "alipay");
        Logger.logDebug("得到的params====" + paramsMap);
        return paramsMap;
    }

    /**
     * Handles the server's answer to the Alipay result query, with the same rules as
     * handleWxCallback: only "true" with at least one data element opens the result page.
     */
    private void handleAliCallback(Object obj) {
        if (obj instanceof PayCallBackInfo) {
            PayCallBackInfo callBackInfo = (PayCallBackInfo) obj;
            Logger.logDebug("msg==> " + callBackInfo.getMsg());
            String success = callBackInfo.getSuccess();
            callBackInfo.getCode();
            if (success.equals("true")) {
                List<PayCallBackInfo.DataBean> data = callBackInfo.getData();
                if (data != null && data.size() > 0) {
                    PayCallBackInfo.DataBean dataBean = data.get(0);
                    String is_act_order = dataBean.getIs_act_order();
                    String order_code = dataBean.getOrder_code();
                    Bundle bundle = new Bundle();
                    bundle.putString("order_code", order_code);
                    bundle.putString("is_act_order", is_act_order);
                    Navigator.open(getContext(), 18, bundle);
                    PayOrderFragment.getInstance().getActivity().finish();
                    BaseApplication.getInstance().finishAllActivities();
                }
            }
        } else if (obj instanceof BaseBean) {
            Alert.toast(((BaseBean) obj).getMsg());
        }
    }

    /**
     * PayOrderFragment's handler: receives Alipay's result text from AlipayRunnable (message 1).
     * "9000" (paid by Alipay's word) asks the server for the order's result (payAliCallBackTag), whose
     * answer alone counts; "8000" (still confirming) and failures are told to the user. The older
     * ActivityPayOrder's handler is this one with its own paid().
     */
    public static class PayHandler extends Handler {

        /**
         * Holds the fragment so that paid() can reach its request and parameter methods.
         */
        final PayOrderFragment fragment;

        protected PayHandler(PayOrderFragment fragment) {
            // Bound to the main looper, so toasts and requests from handleMessage run on the UI
            // thread whichever thread posted.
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
                if (TextUtils.equals(resultStatus, "9000")) {
                    paid();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    Alert.toast("支付结果确认中");
                } else {
                    Alert.toast("支付失败");
                }
            }
        }

        /** Alipay said "9000": the server is asked for the order's result. */
        protected void paid() {
            fragment.postRequestWithClass("payAliCallBackTag", ApiConfig.getApiUrl(),
                    fragment.buildAlipayQueryParams(), PayCallBackInfo.class);
        }
    }

    /**
     * Runs PayOrderFragment's Alipay payment on a worker thread, because PayTask.pay blocks until
     * Alipay's flow ends. Alipay's result text goes back to the page's handler as message 1.
     */
    static class AlipayRunnable extends PersonalOrderFragment.AlipayPayRunnable {

        AlipayRunnable(PayOrderFragment fragment, String payInfo) {
            // Passes the fragment's activity and its handler, so the base runnable posts its
            // result to PayHandler.
            super(fragment.getActivity(), fragment.handler, payInfo);
        }
    }

    /**
     * OK on PayOrderFragment's missing-Alipay-configuration warning: closes the pay page.
     */
    static class AlertClickListener implements DialogInterface.OnClickListener {

        /**
         * Fragment whose activity is closed when OK is pressed.
         */
        final PayOrderFragment fragment;

        AlertClickListener(PayOrderFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The check skips finishing when the fragment is no longer attached to an activity.
            if (fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
        }
    }

    /**
     * PayOrderFragment's listener on the WeChat-pay notice: asks the server for the WeChat order's
     * result (payWXCallBackTag), whose answer alone counts.
     */
    static class WxPayCallback implements WxPayDialog.NoticeDialogListener {

        /**
         * Fragment whose request methods rePayDialog calls.
         */
        final PayOrderFragment fragment;

        WxPayCallback(PayOrderFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void rePayDialog() {
            fragment.postRequestWithClass("payWXCallBackTag", ApiConfig.getApiUrl(),
                    fragment.buildWxQueryParams(), PayCallBackInfo.class);
        }
    }
}
