/*
 * Each progress report from the WebView reaches the fragment's bar before the default handling
 * runs.
 */
package com.meldetec.app.ui.fragment.personcenter;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The recommend page's chrome client: the progress bar follows the load and hides from 80 on.
 */
class RecommendWebChromeClient extends WebChromeClient {

    private final PersonalRecommendFragment fragment;

    RecommendWebChromeClient(PersonalRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // For example, 45 shows the bar at 45, while 80 or 100 hide it; a later report below 80
        // shows it again.
        if (newProgress >= 80) {
            fragment.progressBar.setVisibility(View.GONE);
        } else {
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
}
