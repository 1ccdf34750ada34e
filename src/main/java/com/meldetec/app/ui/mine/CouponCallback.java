package com.meldetec.app.ui.mine;

import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.config.ApiConfig;

import java.util.Map;

import network.RequestCallback;
import network.RequestManager;
import okhttp3.Call;

/**
 * The coupons that fit the order (coupon/index), read through the old request path: the reply's
 * data is the bare list. A refusal shows its message.
 */
class CouponCallback implements RequestCallback {

    final ActivityConfirmApplyInfo activity;

    CouponCallback(ActivityConfirmApplyInfo activity) {
        this.activity = activity;
    }

    void request(boolean showLoading, Map params, Class cls) {
        new RequestManager().request("couponTag", "post", ApiConfig.getApiUrl(), params, null, this, cls, 0, activity);
    }

    @Override
    public void onSuccess(String tag, Object response) {
        if (response instanceof BaseBean) {
            Alert.toast(((BaseBean) response).getMsg());
        } else if (response != null) {
            ActivityConfirmApplyInfo.access$6900(activity, response);
        }
    }

    @Override
    public void onError(String tag, Call call, Exception e) {
    }
}
