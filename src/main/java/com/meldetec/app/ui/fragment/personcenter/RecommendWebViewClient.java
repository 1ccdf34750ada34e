/*
 * Only load errors are handled: the default handling runs first, then the fragment's error text is
 * shown.
 */
package com.meldetec.app.ui.fragment.personcenter;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The recommend page's web client: a failed load shows the error text.
 */
class RecommendWebViewClient extends WebViewClient {

    private final PersonalRecommendFragment fragment;

    RecommendWebViewClient(PersonalRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Nothing in this class hides the text again; ErrorClickListener hides it on a tap.
        fragment.errorText.setVisibility(View.VISIBLE);
    }
}
