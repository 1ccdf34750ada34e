/*
 * Hosts a WebView page given by intent extras and links it to native login, sharing, signing and
 * file picking. initLayout configures the view through setupWebView and loads the url.
 * CustomWebChromeClient and CustomWebViewClient report back through setFileChooserCallback and
 * onLoginRequest. The stored jsCallback name is later invoked in the page when login returns
 * (request 1203) or when a WX_SHARE_FINISH local broadcast reports success. onActivityResult
 * routes results by request code, and onDestroy tears down the WebView, detaches both clients and
 * unregisters the receiver.
 */
package com.meldetec.app.core.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import parser.ResponseParser;
import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.BeanCommitSgin;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.tauth.Tencent;

import app.net.ApiRequest;
import dialog.ActionItem;
import share.ShareCallback;

import java.io.Serializable;

public class ActivityWebView extends AdbstractBaseActivity implements CustomWebViewClient.ShareLoginListener {

    String description;
    int intentType;
    String url;
    String taskId;
    boolean noOverrideTitle;
    boolean showSignButton;

    ProgressBar progressBar;
    WebView webView;
    CustomWebChromeClient chromeClient;
    CustomWebViewClient webClient;
    JsBridge jsBridge;
    ShareData shareData;
    TextView signButton;
    private ShareCallback tencentListener;
    private ValueCallback<Uri> fileCallback;
    private ValueCallback<Uri[]> filePathsCallback;

    /**
     * Name of a page JavaScript function, set by onLoginRequest and called after login or a
     * successful share; it is null until the page asks for login or sharing.
     */
    private String jsCallback;

    public int getIntentType() {
        return intentType;
    }

    public void setFileChooserCallback(ValueCallback<Uri[]> filePathCallback) {
        this.filePathsCallback = filePathCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read ahead of super.onCreate so the fields that initLayout relies on are
        // already set.
        description = getIntent().getStringExtra("desc");
        url = getIntent().getStringExtra("url");
        taskId = getIntent().getStringExtra("taskid");
        noOverrideTitle = getIntent().getBooleanExtra("noOverrideTitle", false);
        showSignButton = getIntent().getBooleanExtra("showSignButton", false);
        intentType = getIntent().getIntExtra("intentType", 0);
        // Null when the extra is absent; then no share action is added to the title bar.
        shareData = (ShareData)getIntent().getSerializableExtra("shareData");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_webview);
        super.initLayout();
        webView = (WebView)findViewById(R.id.webView);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        signButton = (TextView)findViewById(R.id.web_button);

        if (!TextUtils.isEmpty(description)) {
            getTitleBar().setTitle(description);
        }
        // Bridge and clients are attached here, before loadUrl below, so the first page load
        // already goes through them.
        setupWebView();

        if (showSignButton) {
            setupSignButton();
        }

        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }


        /**
         * 如果传入分享内容，则添加分享按钮
         */
        if (shareData != null) {
            getTitleBar().addActionItem(new ActionItem(1, R.mipmap.share_activities_icon, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    webClient.showShareDialog(shareData.getTitle(), shareData.getDesc(), shareData.getLinkurl(), shareData.getImageurl());
                    switch (intentType) {
                        case 1:
                        case 2:
                            break;
                        default:
                            break;
                    }
                }
            }), 2);
        }
        // Registered here and unregistered in onDestroy.
        registerShareReceiver();
    }

    private void setupSignButton() {
        if (showSignButton) {
            signButton.setVisibility(View.VISIBLE);
        } else {
            signButton.setVisibility(View.GONE);
        }

        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The loading indicator stays up until handleMessage gets message 1184 and
                // dismisses it.
                showLoading(true);
                ApiRequest.getInstance().confirmBestSign(getActivity());
            }
        });
    }

    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed-content mode exists only from API 21; compatibility mode lets some http resources
        // load in https pages.
        if(Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        jsBridge = new JsBridge(this, webView);

        chromeClient = new CustomWebChromeClient(this, noOverrideTitle);
        chromeClient.setProgressListener(new CustomWebChromeClient.ProgressListener() {
            @Override
            public void onProgress(WebView view, int progress) {
                // Progress 100 hides the bar; any other value shows it and updates the bar.
                if(progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
            }
        });

        tencentListener = new ShareCallback();
        // This activity is passed both as the host and as the ShareLoginListener. The same
        // tencentListener is handed to Tencent in onActivityResult so QQ share outcomes reach it.
        webClient = new CustomWebViewClient(this, this, tencentListener);

        WebViewConfigurator.Builder configBuilder = new WebViewConfigurator.Builder();
        configBuilder.setWebView(webView)
                .setJsBridge(jsBridge)
                .setChromeClient(chromeClient)
                .setWebViewClient(webClient);
        WebViewConfigurator.configure(configBuilder);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded to the Tencent SDK, whatever the request code.
        Tencent.onActivityResultData(requestCode, resultCode, data, tencentListener);

        // Request codes used here: 1238 for the JS bridge, 1203 for login started by
        // onLoginRequest, 1023 for reload, 1333 for the file chooser opened by
        // CustomWebChromeClient, and 1433 for the signing page opened in handleMessage.
        if(requestCode == 1238 && resultCode == RESULT_OK) {
            if(jsBridge != null) {
                jsBridge.onActivityResultOk();
            }
        }
        //登录返回后，回调页面
        if (requestCode == 1203) {
            // Runs whatever the result code is, so the page callback receives 'nice' even if login
            // was cancelled.
            webView.loadUrl("javascript:" + jsCallback + "('nice')");
        }
        if (requestCode == 1023) {
            webView.reload();
        }

        if(resultCode == RESULT_OK) {
            if(requestCode == 1333) {
                if(fileCallback != null) {
                    // Only the single data URI is delivered; for the array callback it is wrapped
                    // as a one-element array. Each callback is cleared after delivery so it is
                    // answered once.
                    Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                    fileCallback.onReceiveValue(result);
                    fileCallback = null;
                }
                if (filePathsCallback != null) {
                    Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                    filePathsCallback.onReceiveValue(new Uri[]{result});
                    filePathsCallback = null;
                }
            }
            else if(requestCode == 1433) {
                // super.finish is used directly because the overridden finish would navigate back
                // in history instead of closing.
                setResult(RESULT_OK);
                super.finish();
            }
        }
        else if(resultCode == RESULT_CANCELED) {
            // On cancel, both pending callbacks receive null so the page's file input is released.
            // Result codes other than OK or CANCELED leave them pending.
            if(fileCallback != null) {
                fileCallback.onReceiveValue(null);
                fileCallback = null;
            }
            if (filePathsCallback != null) {
                filePathsCallback.onReceiveValue(null);
                filePathsCallback = null;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is hidden and removed from its parent, loading stopped and JavaScript disabled
        // before destroy.
        if(webView != null) {
            webView.setVisibility(View.GONE);
            ViewParent viewParent = webView.getParent();
            if(viewParent != null) {
                ((ViewGroup)viewParent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();

        // After the base teardown, bridge and clients drop their references to this activity.
        if(jsBridge != null) {
            jsBridge.release();
            jsBridge = null;
        }
        if(chromeClient != null) {
            chromeClient.detachActivity();
            chromeClient = null;
        }
        if(webClient != null) {
            webClient.detachActivity();
            webClient = null;
        }
        if (shareFinishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(shareFinishReceiver);
            shareFinishReceiver = null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // When the sign request succeeds, a nested ActivityWebView opens the returned sign_url
            // with the same intentType. Its OK result (1433) closes this page too.
            case 1184:
                dismissLoading();
                ReqResult result = ResponseParser.parse(msg.obj, BeanCommitSgin.class);
                if (handleResult(result)) {
                    Intent intent = new Intent(getActivity(), ActivityWebView.class);
                    intent.putExtra("url", ((BeanCommitSgin)result.getData()).getSign_url());
                    intent.putExtra("desc", "手写签名");
                    intent.putExtra("intentType", intentType);
                    startActivityForResult(intent, 1433);
                }
                return true;
            default:
                return super.handleMessage(msg);
        }
    }

    /**
     * 如果有taksId，则增加分享任务
     */
    private void submitTask() {
        // A share task is submitted only when a user is logged in and a taskId was passed in.
        if (!QXCApplication.getInstance().getLoginState()) {
            return;
        }
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        ApiRequest.getInstance().addFunMoney(getActivity(), taskId);
    }

    @Override
    public void onLoginRequest(String jsCallback, boolean needLogin) {
        this.jsCallback = jsCallback;
        if (needLogin) {
            QXCApplication.getInstance().gotoLoginForResult(getActivity(), 1203);
        }
    }
    public void registerShareReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WX_SHARE_FINISH");
        LocalBroadcastManager.getInstance(this).registerReceiver(shareFinishReceiver, intentFilter);
    }
    /**
     * As a field initializer this exists before onCreate, so it is non-null when
     * registerShareReceiver runs.
     */
    private BroadcastReceiver shareFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("WX_SHARE_FINISH")) {
                String isok = intent.getStringExtra("isok");
                // Only the extra value "ok" counts as success. The callback receives the url this
                // activity was opened with, not the page currently shown.
                if (!TextUtils.isEmpty(isok) && isok.equals("ok")) {
                    showToast("分享成功");
                    if (!TextUtils.isEmpty(jsCallback)) {
                        webView.loadUrl("javascript:" + jsCallback + "('" + url + "')");
                    }
                    //分享成功，若taksId不为空，则增加分享任务数
                    submitTask();
                }
            }
        }
    };

    @Override
    public void finish() {
        // Back navigation and finish first step back through page history; the activity only
        // closes when there is no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.finish();
        }

    }

    /**
     * Serializable so it can travel as the "shareData" intent extra; the title bar share button
     * feeds its four values to showShareDialog.
     */
    public static class ShareData implements Serializable {
        private String title;
        private String desc;
        private String imageurl;
        private String linkurl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImageurl() {
            return imageurl;
        }

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }

        public String getLinkurl() {
            return linkurl;
        }

        public void setLinkurl(String linkurl) {
            this.linkurl = linkurl;
        }
    }
}
