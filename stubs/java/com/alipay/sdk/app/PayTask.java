/*
 * Stand-in for the Alipay payment SDK's PayTask (com.alipay.sdk.app, served by no registry
 * reachable here; paying is a vendor service). Written from the app's caller: pay() is called on
 * a worker thread and returns Alipay's result text. No payment can be made here, so every order
 * answers unpaid: resultStatus 4000 (payment failed).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {

    private static final String RESULT_UNPAID = "resultStatus={4000};memo={支付宝支付不可用，订单未支付};result={}";

    public PayTask(Activity activity) {
    }

    /** Pays the signed order; here the answer is always that the order was not paid. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        Log.i("PayTask", "order not paid (no Alipay here): " + (orderInfo == null ? 0 : orderInfo.length()) + " chars of order info");
        return RESULT_UNPAID;
    }
}
