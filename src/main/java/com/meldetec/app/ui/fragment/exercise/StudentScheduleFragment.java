package com.meldetec.app.ui.fragment.exercise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.application.BaseApplication;
import com.meldetec.app.bean.AlipayInfo;
import com.meldetec.app.bean.BaseInfo;
import com.meldetec.app.bean.WXPayInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.activity.LoginActivity;
import com.meldetec.app.ui.activity.MainActivity;
import com.meldetec.app.ui.activity.SubActivity;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.utils.Base64Utils;
import com.meldetec.app.utils.DebugLog;
import com.meldetec.app.utils.NetworkUtils;
import com.meldetec.app.utils.ToastUtils;
import com.meldetec.app.utils.WeChatUtils;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.mortbay.util.MultiMap;
import org.mortbay.util.UrlEncoded;

import alipay.AlipayTask;
import common.Logger;
import common.Navigator;
import common.PrefsUtil;
import dialog.LoadingDialog;
import dialog.ShareDialog;
import wxpay.WxPayDialog;
import wxpay.WxPayTask;

public class StudentScheduleFragment extends LoadNetFragment {
    private static final String TAG = "StudentScheduleFragment";
    private LoadingDialog loadingDialog;
    private String payCallback = "";
    private String loginCallback = "";
    private String shareCallback;
    private FrameLayout rootLayout;
    WebView webView;
    private ProgressBar progressBar;
    private ProgressBar centerProgressBar;
    private String url;
    private Button backButton;

    private Bundle args;
    private String studyName;
    private String studyUrl;

    //微信支付结果通知及修改订单状态
    private String payCode = "";
    private String orderCode = "";
    private String cash = "";

    //标题栏
    private LinearLayout titleHead;
    private TextView titleText;

    private CookieManager cookieManager;

    boolean hasLoadError;
    private LinearLayout restartLoadingLayout;
    private TextView restartLoadingText;

    private boolean isCenterLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            studyName = args.getString("study_name");
            studyUrl = args.getString("study_url");
        }

    }

    //是否隐藏titlebar,0隐藏,1显示
    public void setTitleBar(int flag) {
        titleText = (TextView) findView(R.id.tv_title_center);
        RelativeLayout titleBackLayout = (RelativeLayout) findView(R.id.rl_title_left);
        titleHead = (LinearLayout) findView(R.id.ll_title_head);
        RelativeLayout titleRightLayout = (RelativeLayout) findView(R.id.rl_title_right);

        titleBackLayout.setOnClickListener(new BackClickListener2(this));

        titleHead.setVisibility(View.VISIBLE);
        //隐藏
        if (flag == 0) {
            titleHead.setVisibility(View.GONE);
            titleBackLayout.setVisibility(View.GONE);

            titleRightLayout.setVisibility(View.GONE);
        } else if (flag == 1) { //显示

            titleBackLayout.setVisibility(View.VISIBLE);

            titleRightLayout.setVisibility(View.GONE);

        }
    }

    public static StudentScheduleFragment newInstance() {
        return new StudentScheduleFragment();
    }

    String cookieDomain;
    String shareThumbImage;
    String shareDescription;
    String shareTitle;
    String shareUrl;


    //app其它参数,列表
    public Map buildCookieParams() {
        Map param = new HashMap();
        param.put("via", "android");
        param.put("app", "student");
        param.put("channel", PrefsUtil.getString("key_app_umeng_channel", "schoolapp"));
        param.put("lat", PrefsUtil.getString("key_app_lat", "0"));
        param.put("lng", PrefsUtil.getString("key_app_lng", "0"));
        param.put("version", ToastUtils.getVersionName(getActivity()));

        param.put("udid", PrefsUtil.getString("key_app_imei", "0"));
        String token = PrefsUtil.getString("key_app_token", "");
        if (!TextUtils.isEmpty(token)) {
            param.put("token", token);
        } else {
            param.put("token", "0");
        }

        return param;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_student_schedule;
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //不挡住软键盘
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        if (args != null) {
            BaseApplication.getInstance().addActivity(getActivity());
        }

    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        //加载框
        loadingDialog = new LoadingDialog(getActivity()).build();
        //webview的根节点
        rootLayout = (FrameLayout) findView(R.id.fl_root);
        webView = (WebView) findView(R.id.webView);

        restartLoadingText = (TextView) findView(R.id.tv_restart_loading);
        restartLoadingLayout = (LinearLayout) findView(R.id.ll_restart_loading);
        restartLoadingLayout.setVisibility(View.GONE);
        final TextView sureCashText = (TextView) findView(R.id.tv_sure_class);
        sureCashText.setOnClickListener(new SureClickListener(this));

        progressBar = (ProgressBar) findView(R.id.progressView);
        centerProgressBar = (ProgressBar) findView(R.id.progressViewCenter);
        backButton = (Button) findView(R.id.bt_back);

        if (getActivity() != null && getActivity() instanceof SubActivity) {
            final SubActivity activity = (SubActivity) getActivity();
            activity.setHandleBack(true);
            activity.setBackListener(new ActivityCallback(this, activity));
        }
        backButton.setVisibility(View.GONE);

        args = getArguments();
        String loadUrl = studyUrl;

        DebugLog.print((Object) ("loadUrl====" + loadUrl));
        url = "";
        //点击跳转
        if (args != null) {
            url = args.getString("web_just_url");
        }
        if (TextUtils.isEmpty(url)) {
            //只显示title
            setTitleBar(1);
            titleText.setText("");
            url = loadUrl;
            isCenterLoading = true;
        } else {
            hasLoadError = false;
            setTitleBar(1);
            //更改标题
            if (!TextUtils.isEmpty(studyName)) {
                titleText.setText(studyName);
            } else {
                titleText.setText("");
            }
        }
        cookieDomain = ".schoolapp.example";

        restartLoadingText.setOnClickListener(new RestartClickListener(this));

        setupWebView();
        webView.setWebViewClient(new ScheduleWebViewClient());
        webView.setWebChromeClient(new ScheduleWebChromeClient());
        webView.loadUrl(url);
    }

    private class ScheduleWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            pendingTabIndex = -1;
            restartLoadingLayout.setVisibility(View.VISIBLE);
            Logger.log("onReceivedError");
            hasLoadError = true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loadPendingTab();
            //设置标题栏的内容
            view.loadUrl("javascript:window.weixinObj.getTitle(document.title)");
            //是否后退
            view.loadUrl("javascript:window.weixinObj.getBack(document.isfinashgoback)");
            //底部是否刷新
            view.loadUrl("javascript:window.weixinObj.getHomeReload(document.homereload)");

            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean handled = true;

            if (url.startsWith("http")) {
                view.loadUrl(url);
            } else {
                Logger.log("url---原始---->" + url);
                String[] splitString = url.split(":");
                //只把scheme转成小写
                String lowerCaseBackUrl = splitString[0].toLowerCase() + ":" + splitString[1];
                Logger.log("split----->" + splitString.length);
                Logger.log("url--小写----->" + lowerCaseBackUrl);
                //带参数解析
                if (lowerCaseBackUrl.contains("qxcstudent://show/web")) {
                    handled = handleShowWeb(lowerCaseBackUrl);
                } else if (lowerCaseBackUrl.contains("qxcstudent://action/pay")) {
                    handled = handlePay(lowerCaseBackUrl);
                } else if (lowerCaseBackUrl.contains("qxcstudent://show/login")) {
                    handled = handleLogin(lowerCaseBackUrl);
                } else if (lowerCaseBackUrl.contains("qxcstudent://show/share")) {
                    handled = handleShare(lowerCaseBackUrl);
                } else if (lowerCaseBackUrl.contains("qxcstudent://show/myorder")) {
                    handled = handleMyOrder();
                } else if (lowerCaseBackUrl.contains("qxcstudent://action/selectTab")) {
                    handled = handleSelectTab(lowerCaseBackUrl);
                } else if (lowerCaseBackUrl.contains("qxcstudent://action/back")) {
                    handled = handleBackAction(lowerCaseBackUrl);
                } else {
                    view.loadUrl(lowerCaseBackUrl);
                }
            }

            return handled;
        }
    }

    private class ScheduleWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!NetworkUtils.isConnected()) {
                restartLoadingLayout.setVisibility(View.VISIBLE);
                hasLoadError = true;
            }
            if ("网页无法打开".equals(title) || "找不到网页".equals(title)) {
                restartLoadingLayout.setVisibility(View.VISIBLE);
                hasLoadError = true;
                pendingTabIndex = -1;
            }
            Logger.log(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                if (isCenterLoading) {
                    centerProgressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                if (hasLoadError) {
                    restartLoadingLayout.setVisibility(View.VISIBLE);
                } else {
                    restartLoadingLayout.setVisibility(View.GONE);
                }
            } else {
                if (isCenterLoading) {
                    progressBar.setVisibility(View.GONE);
                    centerProgressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    //选中响应tab===/selectTab?index=0
    private boolean handleSelectTab(String url) {
        //去掉?之前的部分
        String params = url.replace("qxcstudent://action/selectTab?", "");
        String level = null;

        MultiMap multiMap = new MultiMap();
        UrlEncoded.decodeTo(params, multiMap, "UTF-8");
        for (Map.Entry entry : (Set<Map.Entry>) multiMap.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            if (key.equals("index")) {
                level = value;
            }
        }

        BaseApplication.getInstance().finishActivities();
        //选中当前的tab
        MainActivity activity = BaseApplication.getInstance().getMainActivity();
        if (activity != null) {
            int index = Integer.parseInt(level);
            if (index >= 0 && index <= 2) {
                activity.selectTab(index);
            }
        }
        return true;
    }

    //backWithEvalJs===/back?level=2
    private boolean handleBackAction(String url) {
        String params = url.replace("qxcstudent://action/back?", "");
        String level = null;

        MultiMap multiMap = new MultiMap();
        UrlEncoded.decodeTo(params, multiMap, "UTF-8");
        for (Map.Entry entry : (Set<Map.Entry>) multiMap.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            Logger.log(key + "=" + value);
            if (key.equals("level")) {
                level = value;
            }
        }
        //关闭几层
        int layer = Integer.parseInt(level);
        if (layer == 0) {
            BaseApplication.getInstance().finishActivities();
        } else if (layer > 0) {
            //所有的activity
            List<Activity> activitys = BaseApplication.getInstance().getActivities();
            int size = activitys.size();
            Logger.log("size=" + size);
            //是否有足够的Activity
            if (activitys == null || size <= 0 || size < layer) {
                BaseApplication.getInstance().finishActivities();
            } else {
                //关闭layer层级
                for (int curIndex = size - 1; curIndex > size - 1 - layer; curIndex--) {
                    activitys.get(curIndex).finish();
                }
            }
        }
        return true;
    }

    //查看报名的课程
    private boolean handleMyOrder() {
        BaseApplication.getInstance().finishActivities();
        //选中当前的tab
        Intent intent = new Intent(getActivity(), MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("tab_index", 2 + "");
        intent.putExtras(bundle);
        startActivity(intent);
        return true;
    }

    //分享webview===qxcstudent://show/share?title=1&description=22&thumbImage=3&urlToShare=4
    private boolean handleShare(String url) {
        String params = url.replace("qxcstudent://show/share?", "");

        MultiMap multiMap = new MultiMap();
        UrlEncoded.decodeTo(params, multiMap, "UTF-8");
        for (Map.Entry entry : (Set<Map.Entry>) multiMap.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            if (key.equals("callback")) {
                shareCallback = value;
            } else if (key.equals("title")) {
                shareTitle = value;
            } else if (key.equals("description")) {
                shareDescription = value;
            } else if (key.equals("thumbImage")) {
                shareThumbImage = value;
            } else if (key.equals("urlToShare")) {
                shareUrl = value;
            }
        }

        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.show();
        return true;
    }


    //登录qxcstudent://show/login?ref=webview&callback=callback
    private boolean handleLogin(String url) {
        String params = url.replace("qxcstudent://show/login?", "");

        MultiMap multiMap = new MultiMap();
        UrlEncoded.decodeTo(params, multiMap, "UTF-8");
        for (Map.Entry entry : (Set<Map.Entry>) multiMap.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            Logger.log(key + "=" + value);
            if (key.equals("ref")) {

            } else if (key.equals("callback")) {
                loginCallback = value;
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("need_login", "web_apply");
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("login_bundle", bundle);
        startActivityForResult(intent, 100);

        return true;
    }

    //支付宝和微信支付===qxcstudent://action/pay?paycode=wxpay&cash=123&callback=pay_callback&ordercode=2015
    private boolean handlePay(String url) {
        String params = url.replace("qxcstudent://action/pay?", "");

        MultiMap multiMap = new MultiMap();
        UrlEncoded.decodeTo(params, multiMap, "UTF-8");
        for (Map.Entry entry : (Set<Map.Entry>) multiMap.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            if (key.equals("callback")) {
                payCallback = value;
            }

            if (key.equals("paycode")) {
                payCode = value;
            }
            if (key.equals("ordercode")) {
                orderCode = value;
            }
            if (key.equals("cash")) {
                cash = value;
            }
        }

        if (payCode.equals("alipay")) {
            loadingDialog.showDialog();
            this.postRequestWithClass("applyPayWayTag", ApiConfig.PAY_APPLY,
                    buildPayParams(payCode, orderCode, cash), AlipayInfo.class);
        } else if (payCode.equals("wxpay")) {
            boolean wxAppInstalled = WeChatUtils.isWxInstalled(getContext());
            if (!wxAppInstalled) {

                ToastUtils.show("您还没有安装微信,不能使用微信支付.");
            } else {
                loadingDialog.showDialog();
                this.postRequestWithClass("applyPayWayTag", ApiConfig.PAY_APPLY,
                        buildPayParams(payCode, orderCode, cash), WXPayInfo.class);
            }
        }
        return true;
    }

    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        //增加参数
        String oldUserAgent = webSettings.getUserAgentString();
        Logger.log("1===>" + webSettings.getUserAgentString());
        String newUserAgent = oldUserAgent + "; schoolapp_student/" + ToastUtils.getVersionName(getActivity());
        webSettings.setUserAgentString(newUserAgent);
        Logger.log("2===>" + webSettings.getUserAgentString());


        webSettings.setJavaScriptEnabled(true);
        webView.requestFocusFromTouch();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);

        webSettings.setGeolocationEnabled(false);
        //启用离线缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);

        syncCookies(getActivity(), cookieDomain);
    }

    //支付
    private Map buildPayParams(String pay_code, String order_code, String cash) {
        Map param = new HashMap();
        param.put("action", "pay");
        param.put("method", "apply");
        param.put("pay_code", pay_code);
        param.put("order_code", order_code);
        if (!TextUtils.isEmpty((cash.trim()))) {
            DebugLog.print((Object) ("得到的支付金额为====" + cash));
            param.put("pre_price", cash);
        }
        return param;
    }

    private String buildCookieString() {
        StringBuilder sb = new StringBuilder();

        Map<String, String> params = buildCookieParams();
        int totalCount = params.size();
        int curIndex = 0;
        for (Map.Entry<String, String> item : params.entrySet()) {
            curIndex++;
            String key = item.getKey();
            String value = item.getValue();
            if (curIndex == totalCount) {
                sb.append(key).append("=").append(value).append("");
            } else {
                sb.append(key).append("=").append(value).append(";");
            }
        }
        String cookies = sb.toString();

        return cookies;
    }

    private String buildCookieJson() {
        Map<String, String> params = buildCookieParams();
        JsonObject jsonObject = new JsonObject();
        for (Map.Entry<String, String> item : params.entrySet()) {
            String key = item.getKey();
            String value = item.getValue();
            jsonObject.addProperty(key, value);
        }
        //base64编码
        String json_cookies = jsonObject.toString();
        //去掉\n
        String base64_json_cookies = Base64Utils.encode(json_cookies).replace("\n", "");
        return base64_json_cookies;
    }

    @Override
    public void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    //微信支付
    public IWXAPI wxApi;
    private String alipayOutTradeNo;
    private String wxOutTradeNo;

    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String paySign;
    private String timeStamp;

    @Override
    protected void onResponse(String tag, Object o) {
        if (o != null && tag.equals("applyPayWayTag")) {
            handlePayResult(o);
        }
    }

    @Override
    protected void onFailure(String tag, Call call, Exception e) {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rootLayout != null && webView != null) {
            rootLayout.removeView(webView);
            webView.destroy();
        }

        if (args != null) {
            BaseApplication.getInstance().removeActivity(getActivity());
        }
    }

    //同步Cookie
    public void syncCookies(Context context, String domain) {
        try {
            if (cookieManager == null) {
                CookieSyncManager.createInstance(context);
                CookieManager cookieManager1 = CookieManager.getInstance();
                cookieManager1.setAcceptCookie(true);

                String cookieString = buildCookieString();
                String base64Cookies = Base64Utils.encode(cookieString).replace("\n", "");

                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, 7);
                String addWeeklyDate = calendar.getTime().toGMTString();

                Logger.log(addWeeklyDate);

                //设置从当前起7天
                cookieManager1.setCookie(domain, "commonParam=" + base64Cookies);
                cookieManager1.setCookie(domain, "Domain=" + ".schoolapp.example");
                cookieManager1.setCookie(domain, "Path=/");
                cookieManager1.setCookie(domain, "Expires=" + addWeeklyDate);

                CookieSyncManager.getInstance().sync();
            }
        } catch (Exception ex) {
            Logger.logError("failedCookie=%s", ex.toString());
        }
    }

    private void handlePayResult(Object desObj) {
        if (desObj instanceof AlipayInfo) {
            AlipayInfo info = (AlipayInfo) desObj;
            if (info.getSuccess().equals("true")) {
                alipayOutTradeNo = info.getData().getOut_trade_no();
                String sign = ((AlipayInfo) desObj).getData().getSign();
                AlipayTask alipayTask = new AlipayTask();
                alipayTask.pay(orderCode, sign, getActivity(), new AlipayCallback(this));
            }
        } else if (desObj instanceof WXPayInfo) {
            if (desObj instanceof WXPayInfo) {
                WXPayInfo wxPayInfo = ((WXPayInfo) desObj);
                if (wxPayInfo.getSuccess().equals("true")) {
                    appId = wxPayInfo.getData().getAppid();
                    partnerId = wxPayInfo.getData().getPartnerid();
                    prepayId = wxPayInfo.getData().getPrepayid();
                    nonceStr = wxPayInfo.getData().getNoncestr();
                    paySign = wxPayInfo.getData().getSign();
                    timeStamp = wxPayInfo.getData().getTimestamp();
                    wxOutTradeNo = wxPayInfo.getData().getOut_trade_no();
                    DebugLog.print((Object) ("得到的数据====appid===" + appId + "====partnerId===" + partnerId +
                            "====prepayId====" + prepayId +
                            "===nonce_str====" + nonceStr +
                            "====sign=====" + paySign +
                            "====timeStamp=====" + timeStamp));

                    PrefsUtil.putString("app_id", appId);
                    PrefsUtil.putString("out_trade_no", wxOutTradeNo);


                    WxPayDialog wxPayDialog = new WxPayDialog(getActivity(), new WxPayCallback(this));
                    WxPayTask wxPayTask = new WxPayTask(wxPayInfo, wxApi, getActivity());
                    wxPayTask.execute();
                }

            } else if (desObj instanceof BaseInfo) {
                BaseInfo responseInfo = (BaseInfo) desObj;
                ToastUtils.show(responseInfo.getMsg());
            }
        } else if (desObj instanceof BaseInfo) {
            BaseInfo responseInfo = (BaseInfo) desObj;
            ToastUtils.show(responseInfo.getMsg());
        }
    }

    //同步支付结果
    final void notifyAlipayResult(String code) {
        if (!TextUtils.isEmpty(payCallback) && payCode.equals("alipay")) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("success", code);
            jsonObject.addProperty("cash", cash);
            jsonObject.addProperty("ordercode", orderCode);
            String json = jsonObject.toString();
            Logger.log("json=" + json);
            //base64编码
            String result = Base64Utils.encode(json).replace("\n", "");

            Logger.log("result=" + result);

            webView.loadUrl("javascript:" + payCallback + "('" + result + "')");
        }
    }

    final void notifyWxPayResult(String code) {
        if (!TextUtils.isEmpty(payCallback) && payCode.equals("wxpay")) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("success", code);
            jsonObject.addProperty("cash", cash);
            jsonObject.addProperty("ordercode", orderCode);
            String json = jsonObject.toString();
            Logger.log("json=" + json);
            //base64编码
            String result = Base64Utils.encode(json).replace("\n", "");

            Logger.log("result=" + result);

            webView.loadUrl("javascript:" + payCallback + "('" + result + "')");
        }
    }

    public void refreshCookies() {
        syncCookiesAsync(false);
    }

    public void refreshCookiesAsync() {
        syncCookiesAsync(true);
    }


    final String appendTimestamp(String url) {
        if (url == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return url + System.currentTimeMillis();
        }
    }

    private void syncCookiesAsync(boolean noCache) {
        Thread worker = new Thread(new RefreshCookiesRunnable(this, noCache));
        worker.start();
    }

    //重新加载webview
    public void reloadWebView() {
        syncCookies(getActivity(), cookieDomain);
        webView.reload();
    }

    private int pendingTabIndex = -1;

    //默认选中第几个Tab
    private void loadPendingTab() {
        if (pendingTabIndex >= 0) {
            syncCookies(getActivity(), cookieDomain);
            String script = "javascript:selectTab('" + pendingTabIndex + "')";
            webView.loadUrl(script);
            pendingTabIndex = -1;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {//登录返回

            if (!TextUtils.isEmpty(PrefsUtil.getString("key_app_token", ""))) {
                syncCookies(getActivity(), cookieDomain);
                String json = buildCookieJson();
                webView.loadUrl("javascript:" + loginCallback + "('" + json + "')");

                webView.reload();
            }
        } else {//不是登录返回,刷新网页
            if (titleHead.getVisibility() == View.GONE &&
                    PrefsUtil.getBoolean("key_app_is_web_refresh", false)) {
                new Handler().postDelayed(new RefreshRunnable(this), 1000L);
            }
        }
    }

    //webview显示===qxcstudent://show/web?ref=base64编码的url
    private boolean handleShowWeb(String url) {
        String params = url.replace("qxcstudent://show/web?", "");
        String urlRaw = params;

        MultiMap multiMap = new MultiMap();
        UrlEncoded.decodeTo(params, multiMap, "UTF-8");
        Logger.log(params);
        for (Map.Entry entry : (Set<Map.Entry>) multiMap.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            Logger.log(key + "=" + value);
            if (key.equals("ref")) {
                urlRaw = value;
            }
        }
        Logger.log("加载的url=%s", urlRaw);
        String base64Url = Base64Utils.decode(urlRaw);
        Logger.log("加载的url(Base64解密)=%s", base64Url);
        String loadUrl = "";
        try {
            String urldecoded = URLDecoder.decode(base64Url, "utf-8");
            Logger.log("加载的url(URLDecoder解码)=%s", urldecoded);

            loadUrl = urldecoded.replace(" ", "+");

            Logger.log("加载的url(URLDecoder解码2)=%s", loadUrl);
            DebugLog.print((Object) ("加载的url(URLDecoder解码2)====" + loadUrl));
            Bundle bundle = new Bundle();
            bundle.putString("web_just_url", loadUrl);
            Navigator.open(getActivity(), 2, bundle);
            return true;
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return false;
    }


}
