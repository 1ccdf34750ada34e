package com.meldetec.app.ui.fragment.personcenter;

import android.view.View;

import app.common.NetworkUtil;

/**
 * A tap on the recommend page's load error: the error hides and, with a network, the page loads again.
 */
class ErrorClickListener implements View.OnClickListener {

    private final PersonalRecommendFragment fragment;

    ErrorClickListener(PersonalRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.errorText.setVisibility(View.GONE);
        if (NetworkUtil.isNetworkConnected(fragment.getActivity())) {
            fragment.webView.reload();
        }
    }
}
