package com.meldetec.app.ui.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图形验证码弹窗：loads the verify page from the "jsurl" extra. The page reports through the
 * "jsBridge" object's getData(json): {"ret":0,"ticket":".."} ends with RESULT_OK and the "ticket"
 * extra; another ret ends with RESULT_CANCELED. When the "time_limit" extra (seconds) runs out
 * before an answer, the popup ends with result code 1, and the caller sends the code without
 * a ticket. Back cancels.
 */
public class VerifyPopupActivity extends Activity {

    public static final int RESULT_TIME_LIMIT = 1;

    private WebView webView;
    private Handler handler = new Handler();
    private boolean finished = false;

    private Runnable timeLimitRunnable = new Runnable() {
        @Override
        public void run() {
            finishWith(RESULT_TIME_LIMIT, null);
        }
    };

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new VerifyBridge(), "jsBridge");
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        String url = getIntent().getStringExtra("jsurl");
        if (TextUtils.isEmpty(url)) {
            finishWith(RESULT_CANCELED, null);
            return;
        }
        int timeLimit = readTimeLimit();
        if (timeLimit > 0) {
            handler.postDelayed(timeLimitRunnable, timeLimit * 1000L);
        }
        webView.loadUrl(url);
    }

    /**
     * The limit may come as a number or as its text; anything else means no limit.
     */
    private int readTimeLimit() {
        Bundle extras = getIntent().getExtras();
        Object value = extras == null ? null : extras.get("time_limit");
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Called from the page's script on a background thread.
     */
    private class VerifyBridge {
        @JavascriptInterface
        public void getData(final String json) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onVerifyResult(json);
                }
            });
        }
    }

    private void onVerifyResult(String json) {
        try {
            JSONObject result = new JSONObject(json);
            String ticket = result.optString("ticket");
            if (result.optInt("ret", -1) == 0 && !TextUtils.isEmpty(ticket)) {
                Intent data = new Intent();
                data.putExtra("ticket", ticket);
                finishWith(RESULT_OK, data);
            } else {
                finishWith(RESULT_CANCELED, null);
            }
        } catch (JSONException e) {
            finishWith(RESULT_CANCELED, null);
        }
    }

    /**
     * Only the first answer counts.
     */
    private void finishWith(int resultCode, Intent data) {
        if (finished) {
            return;
        }
        finished = true;
        handler.removeCallbacks(timeLimitRunnable);
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWith(RESULT_CANCELED, null);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(timeLimitRunnable);
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
