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
import android.webkit.JavascriptInterface;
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
import com.meldetec.app.bean.WXPayInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.account.LoginActivityForCode;
import com.meldetec.app.ui.activity.MainActivity;
import com.meldetec.app.ui.activity.MainActivity_;
import com.meldetec.app.ui.activity.SubActivity;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.core.AppConfig;
import com.meldetec.app.ui.personal_center.CancelListener;
import com.meldetec.app.utils.WeChatUtils;
import com.meldetec.app.wxapi.WXPayHelper;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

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
import app.common.Logger;
import app.common.NetworkUtil;
import app.dialog.ShareDialog;
import app.prefs.StudentPrefs;
import app.util.Base64Util;
import common.ShareHelper;
import dialog.LoadingDialog;
import navigation.Navigator;
import wxpay.WxPayDialog;

/**
 * Overrides LoadNetFragment's hooks for the layout, view setup and request replies. The nested
 * static classes hold the listeners and reach the fragment through a stored reference, which is
 * why several fields here are package-private.
 */
public class StudentScheduleFragment extends LoadNetFragment {
    private static final String TAG = "StudentScheduleFragment";
    private LoadingDialog loadingDialog;
    /**
     * JavaScript function name taken from the last pay link. While it is empty, notifyAlipayResult
     * and notifyWxPayResult send nothing back to the page.
     */
    private String payCallback = "";
    /**
     * JavaScript function named in the login link. After a login returns with a token,
     * onActivityResult calls it with the base64 cookie JSON.
     */
    private String loginCallback = "";
    private String shareCallback;
    private FrameLayout rootLayout;
    /**
     * Package-private so that BackClickListener2, BackPressedListener and RefreshCookiesRunnable
     * can reach it.
     */
    WebView webView;
    private ProgressBar progressBar;
    private ProgressBar centerProgressBar;
    private String url;
    private Button backButton;

    /**
     * Assigned in initViews from getArguments(). While it is non-null, the host activity is kept
     * in BaseApplication's list, which the back and select-tab links close from.
     */
    private Bundle args;
    private String studyName;
    private String studyUrl;

    //微信支付结果通知及修改订单状态
    private String payCode = "";
    /**
     * Values from the pay link are kept from parsing until the provider answers, so the notify
     * methods can report them. A later link that leaves out a key keeps the old value.
     */
    private String orderCode = "";
    private String cash = "";

    //标题栏
    private LinearLayout titleHead;
    private TextView titleText;

    /**
     * syncCookies does its work only while this field is null. The cookie manager it actually uses
     * is a local variable.
     */
    private CookieManager cookieManager;

    /**
     * Set by main-frame load errors and by the two listed error titles, and cleared by the reload
     * button. onProgressChanged reads it at 100% to decide whether the reload layout stays
     * visible.
     */
    boolean hasLoadError;
    private LinearLayout restartLoadingLayout;
    private TextView restartLoadingText;

    /**
     * True when the fragment loads its own study URL. Progress is then shown as the centre spinner
     * instead of the top bar.
     */
    private boolean isCenterLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A local variable that shadows the field. The field itself is set later, in initViews.
        Bundle args = getArguments();
        if (args != null) {
            studyName = args.getString("study_name");
            studyUrl = args.getString("study_url");
        }

    }

    //是否隐藏titlebar,0隐藏,1显示
    public void setTitleBar(int flag) {
        // Uses findView, so this must run after the layout is inflated; initViews calls it.
        titleText = (TextView) findView(R.id.tv_title_center);
        RelativeLayout titleBackLayout = (RelativeLayout) findView(R.id.rl_title_left);
        titleHead = (LinearLayout) findView(R.id.ll_title_head);
        RelativeLayout titleRightLayout = (RelativeLayout) findView(R.id.rl_title_right);

        // Back in the title walks the web history before closing the activity, as
        // BackClickListener2 shows.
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

    /**
     * Set in initViews before setupWebView, because every cookie sync passes it as the cookie's
     * target.
     */
    String cookieDomain;
    /**
     * Filled by handleShare and read by ShareOptions when the user picks a target. The values stay
     * until the next share link replaces them.
     */
    String shareThumbImage;
    String shareDescription;
    String shareTitle;
    String shareUrl;


    //app其它参数,列表
    public Map buildCookieParams() {
        // Raw map; buildCookieString and buildCookieJson read it as String keys and values.
        Map param = new HashMap();
        param.put("via", "android");
        param.put("app", "student");
        // Missing preferences fall back to fixed defaults, so every key is always present. For
        // example, a device with no stored location sends lat=0 and lng=0.
        param.put("channel", StudentPrefs.getString("key_app_umeng_channel", "schoolapp"));
        param.put("lat", StudentPrefs.getString("key_app_lat", "0"));
        param.put("lng", StudentPrefs.getString("key_app_lng", "0"));
        param.put("version", AppConfig.versionName);

        param.put("udid", StudentPrefs.getString("key_app_imei", "0"));
        // An empty or missing token is sent as "0" instead of being left out, so the page always
        // finds a token key.
        String token = StudentPrefs.getString("key_app_token", "");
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
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //不挡住软键盘
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // args is assigned in initViews. When it is already set, the activity joins
        // BaseApplication's list, and onDestroy removes it under the same check.
        if (args != null) {
            BaseApplication.getInstance().addActivity(getActivity());
        }

    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        //加载框
        loadingDialog = new LoadingDialog(getActivity()).builder();
        //webview的根节点
        rootLayout = (FrameLayout) findView(R.id.fl_root);
        webView = (WebView) findView(R.id.webView);

        restartLoadingText = (TextView) findView(R.id.tv_restart_loading);
        restartLoadingLayout = (LinearLayout) findView(R.id.ll_restart_loading);
        restartLoadingLayout.setVisibility(View.GONE);
        // The listener only passes this fragment on to CancelListener.
        final TextView sureCashText = (TextView) findView(R.id.tv_sure_class);
        sureCashText.setOnClickListener(new SureClickListener(this));

        progressBar = (ProgressBar) findView(R.id.progressView);
        centerProgressBar = (ProgressBar) findView(R.id.progressViewCenter);
        backButton = (Button) findView(R.id.bt_back);

        // In a SubActivity the back key is intercepted and given to BackPressedListener, so it
        // steps through web history before finishing.
        if (getActivity() != null && getActivity() instanceof SubActivity) {
            final SubActivity activity = (SubActivity) getActivity();
            activity.setInterceptBack(true);
            activity.setOnBackPressedListener(new BackPressedListener(this, activity));
        }
        backButton.setVisibility(View.GONE);

        args = getArguments();
        // studyUrl from onCreate's arguments is the fallback when no web_just_url is passed.
        String loadUrl = studyUrl;

        Logger.logDebug("loadUrl====" + loadUrl);
        url = "";
        //点击跳转
        if (args != null) {
            url = args.getString("web_just_url");
        }
        // With no web_just_url, the study URL loads under an empty title with the centre spinner.
        // With one (a bundle such as handleShowWeb builds), the title shows studyName, or nothing
        // when studyName is empty.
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
        // Must be set before setupWebView, which syncs the cookie for this domain.
        cookieDomain = ".schoolapp.example";

        restartLoadingText.setOnClickListener(new RestartClickListener(this));

        // setupWebView runs before the URL is loaded. The first request therefore already carries
        // the extended user agent and the commonParam cookie, and the weixinObj bridge is in
        // place.
        setupWebView();
        webView.setWebViewClient(new ScheduleWebViewClient());
        webView.setWebChromeClient(new ScheduleWebChromeClient());
        webView.loadUrl(url);
    }

    private class ScheduleWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failures of images, scripts or frames are ignored. Only a failed top-level page
            // shows the reload layout.
            if (!request.isForMainFrame()) {
                return;
            }
            // Drops any pending tab so that loadPendingTab does not run its script against the
            // error page.
            pendingTabIndex = -1;
            restartLoadingLayout.setVisibility(View.VISIBLE);
            Logger.logDebug("onReceivedError");
            hasLoadError = true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs the pending-tab script first. It then hands document.title,
            // document.isfinashgoback and document.homereload to the weixinObj bridge through
            // javascript: URLs, which run in the page that just finished.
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
            // Returning true tells the WebView the link was dealt with here. Every path that loads
            // the URL itself also returns true.
            boolean handled = true;

            // http and https links stay inside this WebView instead of going to an outside
            // browser.
            if (url.startsWith("http")) {
                view.loadUrl(url);
            } else {
                Logger.logDebug("url---原始---->" + url);
                String[] splitString = url.split(":");
                //只把scheme转成小写
                String lowerCaseBackUrl = splitString[0].toLowerCase() + ":" + splitString[1];
                Logger.logDebug("split----->" + splitString.length);
                Logger.logDebug("url--小写----->" + lowerCaseBackUrl);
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
                    // A scheme the fragment does not recognise is handed back to the WebView in
                    // its rewritten form.
                    view.loadUrl(lowerCaseBackUrl);
                }
            }

            return handled;
        }
    }

    /**
     * weixinObj: the page's title goes to the title bar (a page without one keeps the given name),
     * and its homereload flag ("1") is kept for the refresh in onActivityResult.
     */
    class JsBridge {

        @JavascriptInterface
        public void getTitle(final String title) {
            // Bridge methods run on a WebView background thread, so the TextView is updated
            // through the view's post. An empty title keeps the current text.
            webView.post(new Runnable() {
                public void run() {
                    if (!TextUtils.isEmpty(title)) {
                        titleText.setText(title);
                    }
                }
            });
        }

        @JavascriptInterface
        public void getHomeReload(String homeReload) {
            // null, or any value other than "1", stores false.
            StudentPrefs.putBoolean("key_app_is_web_refresh", "1".equals(homeReload));
        }
    }

    private class ScheduleWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title callback doubles as a connectivity check. When offline, the reload layout
            // shows even if the page claims a title.
            if (!NetworkUtil.isNetworkConnected(getActivity())) {
                restartLoadingLayout.setVisibility(View.VISIBLE);
                hasLoadError = true;
            }
            // These two fixed titles count as a failed load in the same way as onReceivedError,
            // including dropping the pending tab.
            if ("网页无法打开".equals(title) || "找不到网页".equals(title)) {
                restartLoadingLayout.setVisibility(View.VISIBLE);
                hasLoadError = true;
                pendingTabIndex = -1;
            }
            Logger.logDebug(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100% only the active indicator is hidden. The reload layout then follows
            // hasLoadError, so an error flagged mid-load stays visible once loading ends.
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
                // Centre mode shows an indeterminate spinner and keeps the top bar hidden.
                // Otherwise the top bar tracks the numeric progress from 0 to 99.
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
        // Stays null when the link has no index key.
        String level = null;

        // Jetty's UrlEncoded splits and decodes the query into a MultiMap. The loop picks the one
        // key it needs and ignores the rest.
        MultiMap multiMap = new MultiMap();
        UrlEncoded.decodeTo(params, multiMap, "UTF-8");
        for (Map.Entry entry : (Set<Map.Entry>) multiMap.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            if (key.equals("index")) {
                level = value;
            }
        }

        // Tracked activities are closed first, so the main activity's tab switch is what the user
        // sees next.
        BaseApplication.getInstance().finishAllActivities();
        //选中当前的tab
        MainActivity activity = BaseApplication.getInstance().getMainActivity();
        if (activity != null) {
            // For example, index=1 selects tab 1, while index=5 or index=-1 closes the activities
            // but selects nothing.
            int index = Integer.parseInt(level);
            if (index >= 0 && index <= 2) {
                activity.selectTab(index);
            }
        }
        return true;
    }

    //backWithEvalJs===/back?level=2
    private boolean handleBackAction(String url) {
        // With the prefix removed, only the query string is left for decoding.
        String params = url.replace("qxcstudent://action/back?", "");
        String level = null;

        MultiMap multiMap = new MultiMap();
        UrlEncoded.decodeTo(params, multiMap, "UTF-8");
        for (Map.Entry entry : (Set<Map.Entry>) multiMap.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            Logger.logDebug(key + "=" + value);
            if (key.equals("level")) {
                level = value;
            }
        }
        //关闭几层
        int layer = Integer.parseInt(level);
        // Level 0 closes every tracked activity, a positive level closes that many from the top of
        // the list, and a negative level closes nothing.
        if (layer == 0) {
            BaseApplication.getInstance().finishAllActivities();
        } else if (layer > 0) {
            //所有的activity
            List<Activity> activitys = BaseApplication.getInstance().getActivities();
            // Count of activities that BaseApplication tracks, with the newest last.
            int size = activitys.size();
            Logger.logDebug("size=" + size);
            //是否有足够的Activity
            if (activitys == null || size <= 0 || size < layer) {
                BaseApplication.getInstance().finishAllActivities();
            } else {
                //关闭layer层级
                for (int curIndex = size - 1; curIndex > size - 1 - layer; curIndex--) {
                    // Walks down from the newest entry. For example, with 4 activities and
                    // level=2, indices 3 and 2 finish and the loop stops before index 1.
                    activitys.get(curIndex).finish();
                }
            }
        }
        return true;
    }

    //查看报名的课程
    private boolean handleMyOrder() {
        // Closes the tracked activities, then starts the main screen fresh with its tab index set.
        BaseApplication.getInstance().finishAllActivities();
        //选中当前的tab
        Intent intent = new Intent(getActivity(), MainActivity_.class);
        Bundle bundle = new Bundle();
        // The tab index travels as the string "2", not as an int extra.
        bundle.putString("tab_index", 2 + "");
        intent.putExtras(bundle);
        startActivity(intent);
        return true;
    }

    //分享webview===qxcstudent://show/share?title=1&description=22&thumbImage=3&urlToShare=4
    private boolean handleShare(String url) {
        // Keys other than the five listed are ignored. A missing key leaves the value from the
        // previous share in place.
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

        // The dialog reads the share fields only when a target is tapped, through ShareOptions, so
        // the values just parsed are the ones sent.
        ShareDialog shareDialog = new ShareDialog(getActivity(), new ShareOptions(this), "1");
        shareDialog.show();
        return true;
    }


    //登录qxcstudent://show/login?ref=webview&callback=callback
    private boolean handleLogin(String url) {
        // Only callback is stored. ref is read but has no effect.
        String params = url.replace("qxcstudent://show/login?", "");

        MultiMap multiMap = new MultiMap();
        UrlEncoded.decodeTo(params, multiMap, "UTF-8");
        for (Map.Entry entry : (Set<Map.Entry>) multiMap.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            Logger.logDebug(key + "=" + value);
            if (key.equals("ref")) {

            } else if (key.equals("callback")) {
                loginCallback = value;
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("need_login", "web_apply");
        Intent intent = new Intent(getActivity(), LoginActivityForCode.class);
        intent.putExtra("login_bundle", bundle);
        // Request code 100 is what onActivityResult matches to treat the return as a login.
        startActivityForResult(intent, 100);

        return true;
    }

    //支付宝和微信支付===qxcstudent://action/pay?paycode=wxpay&cash=123&callback=pay_callback&ordercode=2015
    private boolean handlePay(String url) {
        // The query after this prefix may hold paycode, ordercode, cash and callback.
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

        // The pay code picks the provider and the reply class: AlipayInfo or WXPayInfo. Any other
        // code starts nothing, yet the link still counts as handled.
        if (payCode.equals("alipay")) {
            loadingDialog.show();
            // The tag "applyPayWayTag" is what onResponse checks to route the reply to
            // handlePayResult.
            this.postRequestWithClass("applyPayWayTag", ApiConfig.getApiUrl(),
                    buildPayParams(payCode, orderCode, cash), AlipayInfo.class);
        } else if (payCode.equals("wxpay")) {
            // WeChat pay needs the WeChat app. Without it only a toast appears, and no loading
            // dialog or request is started.
            boolean wxAppInstalled = WeChatUtils.isWeChatInstalled(getContext());
            if (!wxAppInstalled) {

                Alert.toast("您还没有安装微信,不能使用微信支付.");
            } else {
                loadingDialog.show();
                this.postRequestWithClass("applyPayWayTag", ApiConfig.getApiUrl(),
                        buildPayParams(payCode, orderCode, cash), WXPayInfo.class);
            }
        }
        return true;
    }

    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        //增加参数
        String oldUserAgent = webSettings.getUserAgentString();
        Logger.logDebug("1===>" + webSettings.getUserAgentString());
        // The app marker and version name are appended to the browser's own user agent, so the
        // server can tell in-app requests apart.
        String newUserAgent = oldUserAgent + "; schoolapp_student/" + AppConfig.versionName;
        webSettings.setUserAgentString(newUserAgent);
        Logger.logDebug("2===>" + webSettings.getUserAgentString());


        // JavaScript is needed both for the bridge calls and for the javascript: URLs that run
        // callbacks, titles and tab selection.
        webSettings.setJavaScriptEnabled(true);
        // The page's title and reload flag come back through weixinObj (see onPageFinished).
        webView.addJavascriptInterface(new JsBridge(), "weixinObj");
        webView.requestFocusFromTouch();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Every page is fetched from the network, so the cookie and server state are always
        // current.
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

        // Done last, so the cookie exists before initViews calls loadUrl.
        syncCookies(getActivity(), cookieDomain);
    }

    //支付
    private Map buildPayParams(String pay_code, String order_code, String cash) {
        // Form fields for the pay-apply request, sent with postRequestWithClass to
        // ApiConfig.getApiUrl().
        Map param = new HashMap();
        param.put("action", "pay");
        param.put("method", "apply");
        param.put("pay_code", pay_code);
        param.put("order_code", order_code);
        // A blank cash value is left out. For example, cash "123" adds pre_price=123, while "  "
        // adds nothing.
        if (!TextUtils.isEmpty((cash.trim()))) {
            Logger.logDebug("得到的支付金额为====" + cash);
            param.put("pre_price", cash);
        }
        return param;
    }

    /**
     * Joins the cookie parameters as key=value pairs separated by ";" with no trailing separator.
     * For example, two entries give via=android;app=student, and the order follows HashMap
     * iteration.
     */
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
        // The same parameters as a JSON object, base64-encoded with line breaks removed so the
        // result fits inside a single-quoted JavaScript string argument.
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
        String base64_json_cookies = Base64Util.encodeBase64(json_cookies).replace("\n", "");
        return base64_json_cookies;
    }

    @Override
    public void initWxApi() {
        // Creates the WeChat API client. ShareOptions passes it to ShareHelper when sharing.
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
        // The loading dialog closes on every reply, whatever its tag.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Only the pay request's reply is handled here. A null body is ignored.
        if (o != null && tag.equals("applyPayWayTag")) {
            handlePayResult(o);
        }
    }

    @Override
    protected void onFailure(String tag, Call call, Exception e) {
        // A failed request only closes the dialog. The page gets no pay callback.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before destroy so that nothing still holds it in
        // the view tree.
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
        // Any exception in cookie setup is logged and swallowed, so a load goes ahead even without
        // the cookie.
        try {
            if (cookieManager == null) {
                // CookieSyncManager must be created before its getInstance().sync() call below can
                // be used.
                CookieSyncManager.createInstance(context);
                CookieManager cookieManager1 = CookieManager.getInstance();
                cookieManager1.setAcceptCookie(true);

                String cookieString = buildCookieString();
                // The joined parameters are base64-encoded with line breaks removed, so the cookie
                // value carries no separators of its own.
                String base64Cookies = Base64Util.encodeBase64(cookieString).replace("\n", "");

                // Expiry is seven days from now, written as a GMT date string for the Expires
                // attribute.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, 7);
                String addWeeklyDate = calendar.getTime().toGMTString();

                Logger.logDebug(addWeeklyDate);

                //设置从当前起7天
                cookieManager1.setCookie(domain, "commonParam=" + base64Cookies
                        + "; Domain=" + ".schoolapp.example"
                        + "; Path=/"
                        + "; Expires=" + addWeeklyDate);

                // Flushes the cookie so the next request the WebView makes includes it.
                CookieSyncManager.getInstance().sync();
            }
        } catch (Exception ex) {
            Logger.logDebug("failedCookie=" + ex.toString());
        }
    }

    private void handlePayResult(Object desObj) {
        // The runtime class of the reply picks the branch. Any other BaseBean only shows its
        // message as a toast.
        if (desObj instanceof AlipayInfo) {
            AlipayInfo info = (AlipayInfo) desObj;
            // success arrives as a string. Anything other than "true" ends the flow silently.
            if (info.getSuccess().equals("true")) {
                alipayOutTradeNo = info.getData().getOut_trade_no();
                String sign = ((AlipayInfo) desObj).getData().getSign();
                AlipayTask alipayTask = new AlipayTask();
                // The provider's result status goes to AlipayCallback, which passes it to
                // notifyAlipayResult and on to the page's callback.
                alipayTask.pay(orderCode, sign, getActivity(), new AlipayCallback(this));
            }
        } else if (desObj instanceof WXPayInfo) {
            if (desObj instanceof WXPayInfo) {
                WXPayInfo wxPayInfo = ((WXPayInfo) desObj);
                if (wxPayInfo.getSuccess().equals("true")) {
                    // Each WeChat order field is copied from the server's reply so it can be
                    // logged and kept.
                    appId = wxPayInfo.getData().getAppid();
                    partnerId = wxPayInfo.getData().getPartnerid();
                    prepayId = wxPayInfo.getData().getPrepayid();
                    nonceStr = wxPayInfo.getData().getNoncestr();
                    paySign = wxPayInfo.getData().getSign();
                    timeStamp = wxPayInfo.getData().getTimestamp();
                    wxOutTradeNo = wxPayInfo.getData().getOut_trade_no();
                    Logger.logDebug("得到的数据====appid===" + appId + "====partnerId===" + partnerId +
                            "====prepayId====" + prepayId +
                            "===nonce_str====" + nonceStr +
                            "====sign=====" + paySign +
                            "====timeStamp=====" + timeStamp);

                    // The app id and trade number are stored in preferences, where code outside
                    // this fragment can read them after WeChat returns.
                    StudentPrefs.putString("app_id", appId);
                    StudentPrefs.putString("out_trade_no", wxOutTradeNo);


                    WxPayDialog wxPayDialog = new WxPayDialog(getActivity(), new WxPayCallback(this));
                    // WXPayHelper starts the payment with the server's reply data.
                    WXPayHelper.pay(wxPayInfo.getData());
                }

            } else if (desObj instanceof BaseBean) {
                BaseBean responseInfo = (BaseBean) desObj;
                Alert.toast(responseInfo.getMsg());
            }
        } else if (desObj instanceof BaseBean) {
            BaseBean responseInfo = (BaseBean) desObj;
            Alert.toast(responseInfo.getMsg());
        }
    }

    //同步支付结果
    final void notifyAlipayResult(String code) {
        // Reports only when the page gave a callback and the current order is an Alipay one.
        if (!TextUtils.isEmpty(payCallback) && payCode.equals("alipay")) {
            JsonObject jsonObject = new JsonObject();
            // The page receives JSON with success (the provider's status), cash and ordercode,
            // base64-encoded with line breaks removed.
            jsonObject.addProperty("success", code);
            jsonObject.addProperty("cash", cash);
            jsonObject.addProperty("ordercode", orderCode);
            String json = jsonObject.toString();
            Logger.logDebug("json=" + json);
            //base64编码
            String result = Base64Util.encodeBase64(json).replace("\n", "");

            Logger.logDebug("result=" + result);

            // Runs payCallback('<base64>') in the page. The result is passed as a quoted string
            // argument.
            webView.loadUrl("javascript:" + payCallback + "('" + result + "')");
        }
    }

    final void notifyWxPayResult(String code) {
        // Same as notifyAlipayResult, but it reports only while the current order is a WeChat one.
        if (!TextUtils.isEmpty(payCallback) && payCode.equals("wxpay")) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("success", code);
            jsonObject.addProperty("cash", cash);
            jsonObject.addProperty("ordercode", orderCode);
            String json = jsonObject.toString();
            Logger.logDebug("json=" + json);
            //base64编码
            String result = Base64Util.encodeBase64(json).replace("\n", "");

            Logger.logDebug("result=" + result);

            webView.loadUrl("javascript:" + payCallback + "('" + result + "')");
        }
    }

    public void refreshCookies() {
        // Refreshes the cookie on the main thread without reloading the page.
        syncCookiesAsync(false);
    }

    public void refreshCookiesAsync() {
        // Refreshes the cookie and also reloads the page.
        syncCookiesAsync(true);
    }


    final String appendTimestamp(String url) {
        // Appends the current time in milliseconds. For example, "a?t=" becomes "a?t=" followed by
        // the millis, and null gives the millis alone.
        if (url == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return url + System.currentTimeMillis();
        }
    }

    private void syncCookiesAsync(boolean noCache) {
        // The worker only posts back to the WebView, so the cookie and reload work still runs on
        // the main thread.
        Thread worker = new Thread(new RefreshCookiesRunnable(this, noCache));
        worker.start();
    }

    //重新加载webview
    public void reloadWebView() {
        // The cookie is synced before the reload so that the reload carries the current token.
        syncCookies(getActivity(), cookieDomain);
        webView.reload();
    }

    /**
     * -1 means no tab is pending. Both error paths reset it, and loadPendingTab clears it after
     * one use.
     */
    private int pendingTabIndex = -1;

    //默认选中第几个Tab
    private void loadPendingTab() {
        // Runs once after a page finishes. It calls the page's selectTab function with the index
        // as a string, then resets the index.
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
        // 100 is the request code that handleLogin used.
        if (requestCode == 100) {//登录返回

            // A login that ends without a stored token leaves the page as it was.
            if (!TextUtils.isEmpty(StudentPrefs.getString("key_app_token", ""))) {
                syncCookies(getActivity(), cookieDomain);
                String json = buildCookieJson();
                // The page's login callback receives the base64 cookie JSON, and the reload then
                // makes the page request again with the refreshed cookie.
                webView.loadUrl("javascript:" + loginCallback + "('" + json + "')");

                webView.reload();
            }
        } else {//不是登录返回,刷新网页
            // Other returns refresh the page only when the title head is hidden and the page last
            // set homereload to "1".
            if (titleHead.getVisibility() == View.GONE &&
                    StudentPrefs.getBoolean("key_app_is_web_refresh", false)) {
                // The reload is delayed one second on the main looper. RefreshRunnable skips it if
                // the fragment has lost its activity.
                new Handler().postDelayed(new RefreshRunnable(this), 1000L);
            }
        }
    }

    //webview显示===qxcstudent://show/web?ref=base64编码的url
    private boolean handleShowWeb(String url) {
        // The ref parameter holds a URL that is first URL-encoded and then base64-encoded.
        String params = url.replace("qxcstudent://show/web?", "");
        // If the link has no ref key, the whole query string is treated as the base64 text.
        String urlRaw = params;

        MultiMap multiMap = new MultiMap();
        UrlEncoded.decodeTo(params, multiMap, "UTF-8");
        Logger.logDebug(params);
        for (Map.Entry entry : (Set<Map.Entry>) multiMap.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            Logger.logDebug(key + "=" + value);
            if (key.equals("ref")) {
                urlRaw = value;
            }
        }
        Logger.logDebug("加载的url=" + urlRaw);
        // Undoes the outer base64 layer. URLDecoder then undoes the inner URL encoding.
        String base64Url = Base64Util.decodeBase64(urlRaw);
        Logger.logDebug("加载的url(Base64解密)=" + base64Url);
        String loadUrl = "";
        try {
            String urldecoded = URLDecoder.decode(base64Url, "utf-8");
            Logger.logDebug("加载的url(URLDecoder解码)=" + urldecoded);

            // URLDecoder turns "+" into a space, so spaces are changed back to "+" to restore plus
            // signs that belonged to the URL.
            loadUrl = urldecoded.replace(" ", "+");

            Logger.logDebug("加载的url(URLDecoder解码2)=" + loadUrl);
            Logger.logDebug("加载的url(URLDecoder解码2)====" + loadUrl);
            Bundle bundle = new Bundle();
            bundle.putString("web_just_url", loadUrl);
            // The decoded URL is passed as web_just_url, the key initViews reads. Navigator opens
            // it with code 2.
            Navigator.open(getActivity(), 2, bundle);
            return true;
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // Reached only when UTF-8 decoding raises UnsupportedEncodingException. Returning false
        // lets the WebView handle the link.
        return false;
    }



    /**
     * The share dialog's options: WeChat friends or moments get the page's share link; QQ is not
     * offered by this page.
     */
    static class ShareOptions implements ShareDialog.ShareOptionListener {

        /**
         * Holds the fragment so that share values are read when a target is picked, not when the
         * dialog is built.
         */
        private final StudentScheduleFragment fragment;

        ShareOptions(StudentScheduleFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onWechatShare() {
            // The final argument chooses the target: false for a chat, true for moments.
            ShareHelper.getInstance().share(fragment.wxApi, fragment.shareTitle, fragment.shareDescription,
                    fragment.shareUrl, fragment.shareThumbImage, false);
        }

        @Override
        public void onWechatMomentsShare() {
            ShareHelper.getInstance().share(fragment.wxApi, fragment.shareTitle, fragment.shareDescription,
                    fragment.shareUrl, fragment.shareThumbImage, true);
        }

        @Override
        public void onQqShare() {
        }

        @Override
        public void onQqZoneShare() {
        }
    }

    /**
     * The title's back: the web page's previous page, else the page closes.
     */
    static class BackClickListener2 implements View.OnClickListener {

        private final StudentScheduleFragment fragment;

        BackClickListener2(StudentScheduleFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Walks back through the page's history first. When no history is left, the host
            // activity is finished.
            if (fragment.webView != null && fragment.webView.canGoBack()) {
                fragment.webView.goBack();
            } else if (fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
        }
    }

    /**
     * The back key in SubActivity: as the title's back.
     */
    static class BackPressedListener implements SubActivity.OnBackPressedListener {

        private final StudentScheduleFragment fragment;
        private final SubActivity activity;

        BackPressedListener(StudentScheduleFragment fragment, SubActivity activity) {
            this.fragment = fragment;
            this.activity = activity;
        }

        @Override
        public void onBackPressed() {
            // Like the title's back, but it finishes the SubActivity it was registered with.
            if (fragment.webView != null && fragment.webView.canGoBack()) {
                fragment.webView.goBack();
            } else {
                activity.finish();
            }
        }
    }

    /**
     * tv_sure_class; the layout keeps it hidden and nothing of this page shows what it did.
     */
    static class SureClickListener extends CancelListener {

        /**
         * Adds nothing to CancelListener except passing this fragment to it.
         */
        SureClickListener(StudentScheduleFragment fragment) {
            super(fragment);
        }
    }

    /**
     * "Load again" after a failed load.
     */
    static class RestartClickListener implements View.OnClickListener {

        private final StudentScheduleFragment fragment;

        RestartClickListener(StudentScheduleFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Clears the error flag before reloading, so the reload layout hides at 100% unless a
            // new error sets the flag again.
            fragment.hasLoadError = false;
            fragment.reloadWebView();
        }
    }

    /**
     * Alipay's answer goes to the web page's pay callback.
     */
    static class AlipayCallback implements AlipayTask.PayResultListener {

        private final StudentScheduleFragment fragment;

        AlipayCallback(StudentScheduleFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPayResult(String resultStatus) {
            // Passes the provider's result status through unchanged.
            fragment.notifyAlipayResult(resultStatus);
        }
    }

    /**
     * The WeChat-pay notice's "pay again"; the notice is never shown (see wxpay.WxPayDialog).
     */
    static class WxPayCallback implements WxPayDialog.NoticeDialogListener {

        private final StudentScheduleFragment fragment;

        WxPayCallback(StudentScheduleFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void rePayDialog() {
        }
    }

    /**
     * Started on a worker thread: the cookies are synced again on the main thread, and without the
     * cache the page is loaded again.
     */
    static class RefreshCookiesRunnable implements Runnable {

        private final StudentScheduleFragment fragment;
        private final boolean noCache;

        RefreshCookiesRunnable(StudentScheduleFragment fragment, boolean noCache) {
            this.fragment = fragment;
            this.noCache = noCache;
        }

        @Override
        public void run() {
            // The fragment may already have been torn down by the time the worker runs.
            if (fragment.webView == null) {
                return;
            }
            fragment.webView.post(new Runnable() {
                @Override
                public void run() {
                    // The activity is checked again on the main thread, because it can go away
                    // between the post and the run.
                    if (fragment.getActivity() == null) {
                        return;
                    }
                    fragment.syncCookies(fragment.getActivity(), fragment.cookieDomain);
                    if (noCache) {
                        fragment.webView.reload();
                    }
                }
            });
        }
    }

    /**
     * Back from another screen that asks for it: the page is loaded again.
     */
    static class RefreshRunnable implements Runnable {

        private final StudentScheduleFragment fragment;

        RefreshRunnable(StudentScheduleFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // A detached fragment skips the reload, because reloadWebView passes getActivity() to
            // the cookie sync.
            if (fragment.getActivity() != null) {
                fragment.reloadWebView();
            }
        }
    }
}
