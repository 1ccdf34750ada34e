/*
 * Shows a recommend-and-reward web page in a WebView whose address and title come from the
 * fragment arguments "study_url" and "study_name". Before loading, syncCookies removes existing
 * cookies and sets a "commonParam" cookie holding the Base64 of the commonParams values, so the
 * page receives device, position, version and token data. Page scripts reach the app through
 * JsBridge, registered as "weixinObj". After a return with request code 100, reloadAfterLogin
 * rewrites the cookie with the new token and calls the page function named in jsCallback. The API
 * object made in onCreate is what shareToWeChat and shareToMoments pass to ShareHelper.
 */
package com.meldetec.app.ui.fragment.personcenter;

import android.content.Context;
import android.content.Intent;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import app.prefs.StudentPrefs;
import app.util.Base64Util;
import common.ShareHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

/**
 * 个人中心--推荐有礼
 */
public class PersonalRecommendFragment extends LoadNetFragment implements View.OnClickListener {
    private static final String TAG = "PersonalRecommendFragment";
    WebView webView;


    TextView errorText;
    ProgressBar progressBar;
    private Button backButton;
    private TextView titleText;
    private String studyUrl;
    private String studyName;
    private String tempUrl = "";
    private String tempTitle = "";
    private String tempStatus = "";
    String shareTitle;
    String shareContent;
    String shareImage;
    String shareUrl;
    String shareDescription;
    String url;
    String jsCallback = "";
    private IWXAPI wxApi;

    public static PersonalRecommendFragment newInstance() {
        return new PersonalRecommendFragment();
    }

    /**
     * Builds the map behind both the cookie and the JSON form. Missing prefs fall back to defaults
     * ("0.00" for position, "1.0.0" for version, an empty device id). The token is added only when
     * one is stored, so the map holds 7 entries without a token and 8 with one.
     */
    public static Map commonParams() {
        Map map = new HashMap();
        map.put("via", "android");
        map.put("app", "student");
        map.put("channel", StudentPrefs.getString("key_app_umeng_channel", "driveapp"));
        map.put("lat", StudentPrefs.getString("key_app_lat", "0.00"));
        map.put("lng", StudentPrefs.getString("key_app_lng", "0.00"));
        map.put("version", StudentPrefs.getString("key_app_version_name", "1.0.0"));
        map.put("udid", StudentPrefs.getString("key_app_imei", ""));
        String token = StudentPrefs.getString("key_app_token", "");
        if (!token.equals("")) {
            map.put("token", token);
        }
        return map;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates and registers the API object that both share methods use.
        wxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        Bundle bundle = getArguments();
        if (bundle != null) {
            studyName = bundle.getString("study_name");
            studyUrl = bundle.getString("study_url");
            // Only the title gets a default when empty or missing; the URL is taken as it comes.
            if (TextUtils.isEmpty(studyName)) {
                studyName = "驾驶宝";
            }

        }
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_recommend;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public String getFragmentName() {
        return TAG;
    }


    class JsBridge {
        @JavascriptInterface
        public void onHtmlLoaded(String html) {
            // The page passes its HTML text, which TitleFetchTask parses off the main thread.
            new TitleFetchTask(html).execute();
            Logger.logDebug("HTML:" + html);
        }

        @JavascriptInterface
        public void showGreeting(String content) {
            Alert.toast(content + "您好！");
        }

        public void postToMain() {
            new Handler().post(new ReloadRunnable(PersonalRecommendFragment.this));
        }

        @JavascriptInterface
        public void showBookList() {
            String[] books = new String[]{"疯狂Android讲义", "Android编程指南", "Android和PHP开发实践", "Android数据库应用编程"};
            // The dialog is built through webView.post because this method runs on the bridge
            // thread and dialogs must be created on the UI thread.
            webView.post(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("图书列表").setIcon(R.mipmap.app_icon)
                            .setItems(books, null).setPositiveButton("确定", null).create().show();
                }
            });
        }
    }


    /**
     * The field url holds the HTML text, not an address. doInBackground parses it with Jsoup and
     * returns the text of the first title element, or an empty string when there is none, and
     * onPostExecute logs that title on the main thread.
     */
    class TitleFetchTask extends AsyncTask {
        private String url;

        public TitleFetchTask(String url) {
            this.url = url;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            String title = "";
            Elements els = Jsoup.parse(url).select("title");
            if (els != null && els.size() > 0) {
                title = els.get(0).text();
            }
            return title;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (result instanceof String) {
                String title = (String) result;
                Logger.logDebug("title:" + title);
                if (!TextUtils.isEmpty(title.trim())) {
                }
            }
        }

        @Override
        protected void onProgressUpdate(Object[] progresses) {
            super.onProgressUpdate(progresses);
        }
    }


    @Override
    public void initViews(View view, Bundle bundle) {
        initTitle("推荐有礼", 1);
        webView = (WebView) findView(R.id.webView_recommend);
        errorText = (TextView) findView(R.id.tv_error_load_recommend);
        errorText.setVisibility(View.GONE);
        progressBar = (ProgressBar) findView(R.id.progressView_recommend);
        backButton = (Button) findView(R.id.bt_back_recommend);
        backButton.setOnClickListener(new BackClickListener(this));
        url = studyUrl;
        titleText = initTitleRight(studyName, 1);


        errorText.setOnClickListener(new ErrorClickListener(this));
        WebSettings settings = webView.getSettings();
        String agent = settings.getUserAgentString();
        Logger.logDebug("1===>" + settings.getUserAgentString());
        // Appends the app tag and version to the WebView's default user agent. For example,
        // version name 2.3 adds "; driveapp_student/2.3" after the default string.
        settings.setUserAgentString(agent + "; driveapp_student/" + AppConfig.versionName);
        Logger.logDebug("2===>" + settings.getUserAgentString());
        settings.setJavaScriptEnabled(true);

        // Pages are always fetched from the network, not the HTTP cache. DOM storage, database
        // storage and the app cache stay on for the page's scripts.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);

        // 开启database storage API功能
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);//调整到适合webview大小
        settings.setAllowFileAccess(true);//设置可以访问文件
        settings.setLoadWithOverviewMode(true);//缩放至屏幕大小

        webView.addJavascriptInterface(new JsBridge(), "weixinObj");

        // Sets the cookie before loadUrl, so the first page request already carries it.
        syncCookies(getActivity(), ".school.example");

        webView.setWebViewClient(new RecommendWebViewClient(this));
        webView.setWebChromeClient(new RecommendWebChromeClient(this));
        try {

            Logger.logDebug("liumm=" + url);
            // An exception thrown by loadUrl is only logged.
            webView.loadUrl(url);
        } catch (Exception e) {
            Logger.logDebug("加载异常");
        }

    }

    /**
     * Writes the same common parameters as a JSON object and Base64-encodes its text. For example,
     * {"via":"android","app":"student",...} becomes its Base64 form, with keys in HashMap
     * iteration order.
     */
    private String buildEncodedParams() {
        Map map = commonParams();
        JsonObject jsonObject = new JsonObject();
        Iterator iterator = ((HashMap) map).entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            jsonObject.addProperty((String) entry.getKey(), (String) entry.getValue());
        }
        String jsonCookies = jsonObject.toString();
        String base64JsonCookies = Base64Util.encodeBase64(jsonCookies);
        return base64JsonCookies;
    }

    @Override
    public void loadData() {
    }

    @Override
    protected void onResponse(String tag, Object object) {
    }

    @Override
    protected void onFailure(String tag, Call call, Exception exception) {
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }


    /**
     * 同步cookies
     *
     * @param context 上下文
     * @param domain  域名
     */
    public void syncCookies(Context context, String domain) {
        // Removes session and persistent cookies before setting commonParam. Newlines are stripped
        // from the Base64 text because a cookie value cannot span lines. The cookie expires seven
        // days from now, written in GMT form.
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();// 移除
            cookieManager.removeAllCookie();
            String base64Cookies = Base64Util.encodeBase64(buildCookieString()).replace("\n", "");

            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, 7);
            String ExpiresTime = calendar.getTime().toGMTString();
            Logger.logDebug(ExpiresTime);

            cookieManager.setCookie(domain, "commonParam=" + base64Cookies + "; Domain=" + ".school.example"
                    + "; Path=/" + "; Expires=" + ExpiresTime);
            cookieManager.getCookie(domain);
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            Logger.logDebug("failedCookie=" + e.toString());
        }
    }

    /**
     * Joins the common parameters as key=value pairs separated by ";", with no separator after the
     * last; comparing index with size detects the last entry. For example, entries via=android and
     * app=student give "via=android;app=student", in HashMap iteration order.
     */
    private String buildCookieString() {
        StringBuilder sb = new StringBuilder();
        int index = 0;
        Map map = commonParams();
        int size = map.size();
        Iterator iterator = ((HashMap) map).entrySet().iterator();
        while (iterator.hasNext()) {
            ++index;
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            if (index == size) {
                sb.append(key).append("=").append(value).append("");

            } else {
                sb.append(key).append("=").append(value).append(";");
            }
        }

        String cookies = sb.toString();
        return cookies;
    }

    /**
     * Both share methods send the same title, URL, image and content fields and differ only in the
     * final flag: false here, true in shareToMoments.
     */
    public void shareToWeChat() {
        Logger.logDebug("liumm==weChatShare");
        ShareHelper.getInstance().shareWebPage(wxApi, shareTitle, shareUrl, shareImage, shareContent, false);
    }

    public void shareToMoments() {
        ShareHelper.getInstance().shareWebPage(wxApi, shareTitle, shareUrl, shareImage, shareContent, true);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is treated as a return from login, and any result code triggers
        // reloadAfterLogin.
        if (requestCode == 100) {
            reloadAfterLogin();//登录成功重新 刷新web
        }
    }

    /**
     * Does nothing without a stored token. With one, it rebuilds the cookie so it now includes the
     * token, then calls the page function named in jsCallback with 'nice'. For example, jsCallback
     * "onLogin" runs onLogin('nice').
     */
    private void reloadAfterLogin() {

        String token = StudentPrefs.getString("key_app_token", "");
        if (!TextUtils.isEmpty(token)) {
            syncCookies(getActivity(), ".school.example");
            webView.loadUrl("javascript:" + jsCallback + "('nice')");
        }
    }


}
