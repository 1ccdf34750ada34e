package com.meldetec.app.ui.mine;

import com.meldetec.app.config.ApiConfig;

import java.util.Map;

import network.RequestCallback;
import network.RequestManager;
import okhttp3.Call;

/**
 * The sign-up for the chosen place (sign/apply): the order to confirm, or the refusal with its
 * code and message, both to the screen.
 */
class ComboApplyRequest implements RequestCallback {

    final ActivityComboDetail activity;

    ComboApplyRequest(ActivityComboDetail activity) {
        this.activity = activity;
    }

    void request(boolean showLoading, Map params, Class cls) {
        new RequestManager().request("comboApplyTag", "post", ApiConfig.getApiUrl(), params, null, this, cls, 0, activity);
    }

    @Override
    public void onSuccess(String tag, Object response) {
        activity.handleResponse(response);
    }

    @Override
    public void onError(String tag, Call call, Exception e) {
    }
}
