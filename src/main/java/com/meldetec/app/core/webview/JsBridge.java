package com.meldetec.app.core.webview;

import android.app.Activity;
import android.webkit.WebView;

/**
 * The app's side of a web page shown in ActivityWebView, added to the page as "jsBridge". When a
 * screen the page opened comes back with RESULT_OK, the page is loaded again to show the change.
 */
public class JsBridge {

    public static final String NAME = "jsBridge";

    private Activity activity;
    private WebView webView;

    public JsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void onActivityResultOk() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Drops the screen and the page, once the screen is closing.
     */
    public void release() {
        activity = null;
        webView = null;
    }
}
