package com.meldetec.app.ui.mine;

import com.meldetec.app.config.ApiConfig;

import java.util.Map;

import network.RequestCallback;
import network.RequestManager;
import okhttp3.Call;

/**
 * The new order (sign/create_order), read through the old request path: the reply's data is the
 * bare order, a refusal a BaseBean; both go to the screen.
 */
class CreateOrderCallback implements RequestCallback {

    final ActivityConfirmApplyInfo activity;

    CreateOrderCallback(ActivityConfirmApplyInfo activity) {
        this.activity = activity;
    }

    void request(boolean showLoading, Map params, Class cls) {
        new RequestManager().request("createOrderTag", "post", ApiConfig.getApiUrl(), params, null, this, cls, 0, activity);
    }

    @Override
    public void onSuccess(String tag, Object response) {
        ActivityConfirmApplyInfo.access$7200(activity, response);
    }

    @Override
    public void onError(String tag, Call call, Exception e) {
    }
}
