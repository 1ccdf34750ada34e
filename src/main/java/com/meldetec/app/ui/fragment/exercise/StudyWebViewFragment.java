/*
 * Shows a web page inside a fragment, with its address and title taken from the fragment
 * arguments. Before the page loads, the cookie store is wiped and refilled with one Base64 cookie
 * built from device and session values in preferences. initViews sets things up in order (views,
 * WebView settings, the script bridge, cookies, clients) and only then loads the page. The WebView
 * clients drive the progress bar and the tap-to-retry error text. The bridge lets page scripts
 * show a toast or a list dialog, or hand back page HTML for title parsing off the UI thread.
 */
package com.meldetec.app.ui.fragment.exercise;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meldetec.app.R;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.core.wigets.Alert;
import com.meldetec.app.core.AppConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.common.Logger;
import app.common.NetworkUtil;
import app.prefs.StudentPrefs;
import app.util.Base64Util;
import common.ShareHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public class StudyWebViewFragment extends LoadNetFragment implements View.OnClickListener {

    private static final String TAG = "PersonalRecommendFragment";
    WebView webView;
    ProgressBar progressBar;
    TextView errorView;
    /**
     * Copied from studyUrl in initViews and handed to loadUrl.
     */
    String url;
    private TextView titleView;
    private Button backButton;
    private String studyName;
    private String studyUrl;
    private IWXAPI wxApi;
    private String shareTitle;
    private String shareLink;
    private String shareDesc;
    private String shareExtra;
    private String shareImageUrl;
    private String pageTitle = "";
    private String pageLink = "";
    private String pageDesc = "";
    private String pageImageUrl = "";

    public static StudyWebViewFragment newInstance() {
        return new StudyWebViewFragment();
    }

    /**
     * Builds the shared parameter map behind the cookie: seven fixed keys read from preferences
     * with defaults, plus token when one is stored, so the map holds 7 or 8 String entries. It is
     * a raw HashMap, so iteration order is not insertion order.
     */
    public static Map buildCommonParams() {
        Map m = new HashMap();
        // 固定参数
        m.put("via", "android");
        m.put("app", "student");
        m.put("channel", StudentPrefs.getString("key_app_umeng_channel", "studyapp"));
        m.put("lat", StudentPrefs.getString("key_app_lat", "0.00"));
        m.put("lng", StudentPrefs.getString("key_app_lng", "0.00"));
        m.put("version", StudentPrefs.getString("key_app_version_name", "1.0.0"));
        m.put("udid", StudentPrefs.getString("key_app_imei", ""));
        String token = StudentPrefs.getString("key_app_token", "");
        // An empty stored token leaves the key out entirely rather than sending an empty value.
        if (!token.equals("")) {
            m.put("token", token);
        }
        return m;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates and registers the share API handle that shareToSession and shareToTimeline pass
        // on, so it must exist before either is called.
        wxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // Without arguments, studyName and studyUrl stay null, and that null reaches the title and
        // loadUrl.
        final Bundle args = getArguments();
        if (args != null) {
            studyName = args.getString("study_name");
            studyUrl = args.getString("study_url");
            Logger.logDebug("===recommend_url==" + studyUrl);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_study_webview;
    }

    @Override
    public void loadData() {

    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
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
        initTitle(studyName, 1);

        webView = (WebView) findView(R.id.webView_study);
        errorView = (TextView) findView(R.id.tv_error_load_study);
        errorView.setVisibility(View.GONE);
        progressBar = (ProgressBar) findView(R.id.progressView_study);
        backButton = (Button) findView(R.id.bt_back_study);
        backButton.setOnClickListener(new BackClickListener());
        url = studyUrl;
        titleView = initTitleRight(studyName, 1);
        errorView.setOnClickListener(new ErrorClickListener());

        // 获取与应用相关的WebSettings的设置
        WebSettings webSettings = webView.getSettings();
        String ua = webSettings.getUserAgentString();
        Logger.logDebug("1===>" + webSettings.getUserAgentString());
        // Keeps the platform's default agent as a prefix and appends "; studyapp_student/"
        // followed by AppConfig.versionName.
        webSettings.setUserAgentString(ua +"; studyapp_student/" + AppConfig.versionName);
        Logger.logDebug("2===>" + webSettings.getUserAgentString());
        // 开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 允许js自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置是否开启应用程序缓存
        webSettings.setAppCacheEnabled(true);

        // DOM storage and the database API are for page scripts; wide viewport with overview mode
        // lays pages out at screen width.
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);

        //注入JS接口对象
        webView.addJavascriptInterface(new JsBridge(),"weixinObj");


        // Runs before loadUrl so the commonParam cookie is already in the store when the first
        // request goes out.
        syncCookies(getActivity(), ".studyapp.example");
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new ChromeClient());

        // A thrown exception is only logged; the error text appears only through
        // WebClient.onReceivedError.
        try {
            webView.loadUrl(url);
        } catch (Exception e) {
            Logger.logDebug("加载异常");
        }
    }

    private String buildCookieJsonBase64() {
        Map params = buildCommonParams();
        JsonObject json = new JsonObject();
        for (Object o : params.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            json.addProperty((String) e.getKey(), (String) e.getValue());
        }
        String jsonStr = json.toString();
        String jsonBase64 = Base64Util.encodeBase64(jsonStr);
        return jsonBase64;
    }
    @Override
    protected void onResponse(String flag, Object result) {

    }

    @Override
    protected void onFailure(String flag, Call call, Exception e) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Steps back through the WebView's own history first and leaves the screen through the
     * activity only when there is no earlier page.
     */
    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                getActivity().onBackPressed();
            }
        }
    }

    class ErrorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            //加载异常再次刷新
            errorView.setVisibility(View.GONE);
            // Offline taps just hide the error text without reloading; it reappears only on the
            // next load error.
            boolean isConnected =  NetworkUtil.isNetworkConnected(getActivity());
            if (isConnected) {
                webView.reload();
            }
        }
    }

    class JsBridge {

        @JavascriptInterface
        public void showGreeting(String user) {
            Alert.toast(user + "您好！");
        }

        public void reload() {
            new Handler().post(new Runnable() {
                public void run() {
                    webView.reload();
                }
            });
        }

        @JavascriptInterface
        public void onHtmlReceived(String html) {
            // The markup is parsed in FetchTitleTask so that parsing a large page stays off the
            // bridge thread.
            new FetchTitleTask(html).execute();
            Logger.logDebug( "HTML:" + html);
        }

        @JavascriptInterface
        public void showBookList() {
            // Posting to the WebView moves the dialog onto the UI thread, because the bridge call
            // arrives on a background thread. The items have no listener, so a tap only dismisses
            // the dialog.
            webView.post(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("图书列表")
                            .setIcon(R.mipmap.app_icon)
                            .setItems(new String[]{"疯狂Android讲义", "Android编程指南", "Android和PHP开发实践", "Android数据库应用编程"}, null)
                            .setPositiveButton("确定", null)
                            .create().show();
                }
            });
        }
    }

    /**
     * Its constructor receives the page markup from onHtmlReceived, which Jsoup parses as a
     * document rather than fetching anything.
     */
    class FetchTitleTask  extends AsyncTask {

        private String url;

        public FetchTitleTask(String url) {
            this.url = url;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Example: markup containing "<title>  Unit 3  </title>" gives "Unit 3", because
            // text() trims and collapses whitespace; only the first title element counts.
            Elements es = Jsoup.parse(url).select("title");
            if (es != null && es.size() > 0) {
                String title = es.get(0).text();
                return title;
            }
            // A page with no title element yields an empty string rather than null.
            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(final Object title) {
            super.onPostExecute(title);
            if (title instanceof String) {
                Logger.logDebug("title:" + title);
                if (!TextUtils.isEmpty(((String) title).trim())) {
                }
            }
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Replaces every cookie in the WebView store with a single commonParam cookie for the given
     * domain. Any failure is logged and swallowed, so the page still loads, just without the
     * cookie.
     */
    public void syncCookies(Context context, String domain) {
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Clearing session and persistent cookies means cookies left by earlier pages are
            // gone, and only the one set below remains.
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();

            String cookie = Base64Util.encodeBase64(buildCookieString());
            // Removes any line breaks the encoder puts into its output, since a newline inside a
            // cookie value would split the header.
            String cookieBase64 = cookie.replace("\n", "");

            Calendar rightNow = Calendar.getInstance();
            // The expiry is seven days from now in local time, then formatted by Date.toGMTString
            // as a GMT date string for the Expires attribute.
            rightNow.add(Calendar.DAY_OF_MONTH, 7);
            String expiredTime = rightNow.getTime().toGMTString();
            Logger.logDebug(expiredTime);

            cookieManager.setCookie(domain, "commonParam=" + cookieBase64
                    + "; Domain=.studyapp.example; Path=/; Expires=" + expiredTime);
            // Flushes the in-memory cookie to the persistent store through the legacy sync manager
            // created above.
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            Logger.logDebug("failedCookie=" + e.toString());
        }
    }

    /**
     * Joins the common parameters as key=value pairs separated by ";". For example, a map holding
     * via=android and app=student, iterated in that order, gives "via=android;app=student". The
     * counter is what drops the separator after the final entry.
     */
    private String buildCookieString() {
        StringBuilder builder = new StringBuilder();
        Map params = buildCommonParams();
        int count = params.size();
        int i = 0;
        for (Object o : params.entrySet()) {
            i = i + 1;
            Map.Entry e = (Map.Entry) o;
            String key = (String) e.getKey();
            String value = (String) e.getValue();
            if (i == count) {
                builder.append(key).append("=").append(value).append("");
            } else {
                builder.append(key).append("=").append(value).append(";");
            }
        }
        String cookies = builder.toString();
        return cookies;
    }

    class WebClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Puts the tappable error text over the page; ErrorClickListener hides it again and
            // retries.
            errorView.setVisibility(View.VISIBLE);
        }
    }

    private class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar disappears at 80% rather than 100%. For example, 45 shows the bar at 45, and
            // 80 or more hides it.
            if (newProgress >= 80) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * The share methods differ only in the final flag passed to ShareHelper, false here and true
     * for the timeline variant, and both send the share* fields as they currently stand.
     */
    public void shareToSession() {
        ShareHelper.getInstance().share(wxApi, shareTitle, shareDesc, shareLink , shareImageUrl, false);
    }

    public void shareToTimeline() {
        ShareHelper.getInstance().share(wxApi, shareTitle, shareDesc, shareLink, shareImageUrl, true);
    }
}
