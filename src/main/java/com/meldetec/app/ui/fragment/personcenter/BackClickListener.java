package com.meldetec.app.ui.fragment.personcenter;

import android.view.View;

/**
 * The recommend page's back button: back in the web page's history, else back out of the page.
 */
class BackClickListener implements View.OnClickListener {

    private final PersonalRecommendFragment fragment;

    BackClickListener(PersonalRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.webView.canGoBack()) {
            fragment.webView.goBack();
        } else {
            fragment.getActivity().onBackPressed();
        }
    }
}
