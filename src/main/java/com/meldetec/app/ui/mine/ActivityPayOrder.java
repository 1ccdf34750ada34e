/*
 * Shows an order's package name, code, price and a state label taken from intent extras, loads the
 * available payment methods into a selectable list, and on the pay button sends a payment request
 * for the selected method. init calls bindViews, setupContent and registerWxReceiver in that
 * order, because setupContent writes into the views that bindViews looks up. handlePayInfo picks
 * its branch from the runtime type of a reply: Alipay data becomes a signed order string paid on a
 * background thread, WeChat data goes to WXPayHelper, and a plain BaseBean result shows its
 * message. selectedIndex and lastSelectedIndex are shared between the list callback and the pay
 * button, and the local "WXPAY_FINISH" receiver registered in init is unregistered in onDestroy.
 */
package com.meldetec.app.ui.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.AlipayInfo;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.bean.PayTypeInfo;
import com.meldetec.app.bean.WXPayInfo;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.core.AppUrlConfig;
import com.meldetec.app.ui.widget.SpaceItemDecoration;
import com.meldetec.app.utils.AlipaySignUtils;
import com.meldetec.app.wxapi.WXPayHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

import adapter.PayTypeAdapter;
import app.common.Logger;

/***
 *
 * 支付相关
 */
@EActivity
public class ActivityPayOrder extends AbstractActivity implements View.OnClickListener, PayTypeAdapter.OnSelectListener {
    /**
     * Extras copied from the launching intent before init runs; a field stays null when the intent
     * lacks its key.
     */
    @Extra
    String comboName;
    @Extra
    String orderCode;
    @Extra
    String prePrice;
    @Extra
    String drivingName;
    /**
     * Only tested for emptiness: any non-empty value adds pay_enter=act_page to the pay-way query.
     */
    @Extra
    String actId;
    private TextView comboText;
    private TextView codeText;
    private TextView priceText;
    private TextView stateText;
    private Button payButton;
    private RecyclerView recyclerView;
    private PayTypeAdapter adapter;
    /**
     * Null until a pay-way list arrives; while it is null or empty the pay button does nothing.
     */
    private List<PayTypeInfo.DataBean> payWays;


    /**
     * appId and wxOutTradeNo are set from the latest WeChat reply, and outTradeNo from the latest
     * Alipay reply.
     */
    private String appId;
    private String outTradeNo;
    private String wxOutTradeNo;


    @SuppressLint("HandlerLeak")
    Handler handler = new PayOrderHandler(this);
    @AfterViews
    public void init() {
        bindViews();
        setupContent();
        registerWxReceiver();
    }

    public void bindViews() {
        setTitleText(getResources().getString(R.string.pay_order));
        payButton = (Button) findViewById(R.id.bt_pay);
        comboText = (TextView) findViewById(R.id.tv_pay_combo);
        codeText = (TextView) findViewById(R.id.tv_pay_code);
        priceText = (TextView) findViewById(R.id.tv_pay_price);
        stateText = (TextView) findViewById(R.id.tv_pay_state);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        payButton.setOnClickListener(this);
    }

    public void setupContent() {
        comboText.setText(comboName);
        codeText.setText(orderCode);
        // The price string is shown with the yuan suffix, so "88.00" is displayed as "88.00元".
        priceText.setText(prePrice + "元");
        stateText.setText(drivingName);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(1));
        // The null check stops a second adapter and listener from being created if this runs
        // again; the layout manager and item decoration are still added on every call.
        if (null == adapter) {
            adapter = new PayTypeAdapter(this);
            recyclerView.setAdapter(adapter);
            adapter.setOnSelectListener(this);
        }
        // Called last, so the adapter and its listener exist before any pay-way data is handed to
        // it.
        loadPayWays();
    }

    private void loadPayWays() {
        // The query carries action=sign and method=paylist, plus the common parameters that
        // AppUrlConfig adds.
        Map params = buildPayWaysParams();
        AppUrlConfig.getInstance().addCommonParams(params);
        PayWayListRequest request = new PayWayListRequest(this);
        request.request(false, params, PayTypeInfo.class);
    }

    private Map buildPayWaysParams() {
        Map map = new HashMap<String, String>();
        map.put("action", "sign");
        map.put("method", "paylist");
        if (!TextUtils.isEmpty(actId)) {
            map.put("pay_enter", "act_page");
        }
        return map;
    }

    /**
     * Ignores any payload that is not a PayTypeInfo or whose data is null; otherwise it replaces
     * payWays and redraws the whole list, leaving the selection indices unchanged.
     */
    void handlePayWayInfo(Object payload) {
        if (payload instanceof PayTypeInfo) {
            PayTypeInfo info = (PayTypeInfo) payload;
            if (info.getData() != null) {
                payWays = info.getData();
                if (payWays != null) {
                    adapter.setData(payWays);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Types are tested in this order, so the BaseBean branch only handles payloads that are
     * neither AlipayInfo nor WXPayInfo.
     */
    void handlePayInfo(Object payload) {

        if (payload instanceof AlipayInfo) {
            AlipayInfo info = (AlipayInfo) payload;
            if (info.getData() != null) {
                // Its result is discarded; the charset passed to buildOrderInfo is the fixed
                // "utf-8".
                info.getData().get_input_charset();
                String notify_url = info.getData().getNotify_url();
                outTradeNo = info.getData().getOut_trade_no();
                String partner = info.getData().getPartner();
                int payment_type = info.getData().getPayment_type();
                String seller_id = info.getData().getSeller_id();
                String service = info.getData().getService();
                String subject = info.getData().getSubject();
                String sign = info.getData().getSign();
                String total_fee = info.getData().getTotal_fee();
                // The order string is built from the reply's fields; the server's sign is appended
                // to it later in startAlipay.
                String orderInfo = AlipaySignUtils.buildOrderInfo("utf-8", notify_url, outTradeNo, partner, payment_type, seller_id, service, subject, total_fee);
                startAlipay(orderInfo, sign);
            }
        } else if (payload instanceof WXPayInfo) {//wechat
            if (payload instanceof WXPayInfo) {
                WXPayInfo info = (WXPayInfo) payload;
                if (info.getData() != null) {
                    appId = info.getData().getAppid();
                    wxOutTradeNo = info.getData().getOut_trade_no();
                    WXPayHelper.pay(info);
                }
            }
        } else if(payload instanceof BaseBean) {
            BaseBean bean = (BaseBean)payload;
            String msg = bean.getMsg();
            // Success is the string "true": the certificate upload screen opens, and the message
            // is toasted in either case.
            if(bean.getSuccess().equals("true")) {
                com.meldetec.app.ui.menu.ActivityUploadCertificate_.intentBuilder(this).start();
            }
            Alert.toast(msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_pay:
                if (payWays != null && !payWays.isEmpty()) {
                    // selectedIndex starts at 0, so the first pay way is used until a row is
                    // tapped.
                    PayTypeInfo.DataBean info = payWays.get(selectedIndex);
                    String id = info.getId();
                    String pay_code = info.getPay_code();
                    Class<?> propClass=null;
                    // The id decides the response class: "1" maps to WXPayInfo, "2" to AlipayInfo
                    // and "3" to BaseBean, the same three types handlePayInfo branches on. Any
                    // other id leaves the class null, and the request is still sent.
                    if (id.equals("1")) {//wechat
                        propClass=WXPayInfo.class;
                    } else if (id.equals("2")) {//alipay
                        propClass=AlipayInfo.class;
                    }else if(id.equals("3")) {
                        propClass = BaseBean.class;
                    }
                    requestPay(pay_code, propClass);
                }
            default:
                break;
        }
    }

    /**
     * Follows the same pattern as loadPayWays; the wildcard class is cast to a raw Class for the
     * request call.
     */
    private void requestPay(String pay_code,Class<?> clazz) {
        Map params = buildPayParams(pay_code);
        AppUrlConfig.getInstance().addCommonParams(params);
        PayRequest request = new PayRequest(this);
        request.request(false, params, (Class) clazz);
    }


    /**
     * The query carries action=pay, method=apply, the method's pay_code and the order code.
     */
    private Map buildPayParams(String pay_code) {
        Map map = new HashMap<String, String>();
        map.put("action", "pay");
        map.put("method", "apply");
        map.put("pay_code", pay_code);
        map.put("order_code", orderCode);
        // Emptiness is tested on the trimmed value but the untrimmed value is sent: "  " adds
        // nothing, while " 88" is sent with its space.
        if (!TextUtils.isEmpty(prePrice.trim())) {
            Logger.logDebug("得到的支付金额为====" + prePrice);
            map.put("pre_price", prePrice);
        }
        return map;
    }

    @Override
    public void onItemSelected(PayTypeAdapter.ViewHolder holder, int position) {
        selectedIndex = position;
        adapter.setSelectedPosition(position);
        adapter.notifyItemChanged(position);
        adapter.notifyItemChanged(lastSelectedIndex);
        lastSelectedIndex = position;

    }

    private int selectedIndex = 0;
    /**
     * Starts at 0, matching selectedIndex, so the first redraw clears row 0.
     */
    private int lastSelectedIndex = 0;

    /****
     * 支付宝
     */
    private void startAlipay(String orderInfo, String sign) {
        // 检查支付宝配置
        if (TextUtils.isEmpty("YOUR_ALIPAY_PARTNER_ID") || TextUtils.isEmpty("YOUR_RSA_PRIVATE_KEY")
                || TextUtils.isEmpty("YOUR_ALIPAY_PARTNER_ID")) {
            // Shows a warning dialog and returns without starting any payment.
            new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置PARTNER | " + "RSA_PRIVATE| SELLER")
                    .setPositiveButton("确定", new AlertOkListener(this)).show();
            return;
        }
        // Only the sign is URL-encoded; if encoding throws, the raw sign is used instead.
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The final string is orderInfo followed by "&sign=<encoded>&sign_type=RSA".
        final String info = orderInfo + "&sign=" + sign + "&sign_type=RSA";
        Runnable payRunnable = new AlipayRunnable(this, info);

        Logger.logDebug(("得到的订单内容====="+info));
        // AlipayRunnable runs on a new thread rather than on the UI thread.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    final void scheduleRefresh() {
        // Posting through the pay button runs PayFinishRunnable on the UI thread 300 ms later.
        payButton.postDelayed(new PayFinishRunnable(this), 300);
    }

    private BroadcastReceiver payFinishReceiver = new WxPayFinishReceiver(this);

    public void registerWxReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("WXPAY_FINISH");
        // LocalBroadcastManager delivers only in-process broadcasts, so only "WXPAY_FINISH"
        // intents sent inside this app reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(payFinishReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after unregistering means a second pass through this code skips the
        // unregister call.
        if (null != payFinishReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(payFinishReceiver);
            payFinishReceiver = null;
        }
    }
}
