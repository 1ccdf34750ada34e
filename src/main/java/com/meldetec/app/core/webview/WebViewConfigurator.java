/*
 * Builder gathers a WebView and the optional pieces for it, and configure then puts each piece
 * that was set onto that WebView. The setters only store a value and return the builder, so they
 * chain in any order, and nothing reaches the WebView until configure runs.
 */
package com.meldetec.app.core.webview;

import android.annotation.SuppressLint;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Puts the clients and the JS bridge of the app's web screen on its WebView in one step.
 */
public class WebViewConfigurator {

    public static class Builder {
        private WebView webView;
        private JsBridge jsBridge;
        private WebChromeClient chromeClient;
        private WebViewClient webViewClient;

        public Builder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public Builder setJsBridge(JsBridge jsBridge) {
            this.jsBridge = jsBridge;
            return this;
        }

        public Builder setChromeClient(WebChromeClient chromeClient) {
            this.chromeClient = chromeClient;
            return this;
        }

        public Builder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public static void configure(Builder builder) {
        // A client left unset keeps the WebView's current one. Setting any piece needs setWebView
        // too, or builder.webView is null here.
        if (builder.chromeClient != null) {
            builder.webView.setWebChromeClient(builder.chromeClient);
        }
        if (builder.webViewClient != null) {
            builder.webView.setWebViewClient(builder.webViewClient);
        }
        if (builder.jsBridge != null) {
            // Page script then reaches the bridge under JsBridge.NAME.
            builder.webView.addJavascriptInterface(builder.jsBridge, JsBridge.NAME);
        }
    }
}
