/*
 * Sends the order screen's requests on behalf of OrderInfoActivity. Each method checks the view is
 * attached, casts it to OrderInfoActivity, shows its loading indicator and passes the activity to
 * ApiRequest; the activity's handleMessage hides the indicator when parsing replies.
 */
package com.meldetec.app.ui.main.fragment.personalCenter.order;

import android.app.Activity;

import app.mvp.BaseActivityPresenter;
import app.net.ApiRequest;

import java.util.HashMap;
import java.util.Map;

public class OrderInfoPresenter extends BaseActivityPresenter<Activity> {

    /**
     * 获取报名详情 未有报名则为空
     */
    public void loadOrderInfo() {
        if (isAttached()) {
            Map params = new HashMap<>();
            params.put("method", "order_info");
            params.put("action", "sign");
            OrderInfoActivity view = (OrderInfoActivity) getView();
            view.showLoading(true);
            ApiRequest.getInstance().getSignOrderInfo(view);
        }
    }

    public void cancelOrder(String orderCode) {
        if (isAttached()) {
            OrderInfoActivity view = (OrderInfoActivity) getView();
            view.showLoading(true);
            ApiRequest.getInstance().cancelSign(view, orderCode);
        }
    }

    /**
     * 先学后付取消代扣
     */
    public void cancelWithholdOrder() {
        if (isAttached()) {
            OrderInfoActivity view = (OrderInfoActivity) getView();
            view.showLoading(true);
            ApiRequest.getInstance().cancelWithhold(view);
        }
    }

    public void submitPayRecord() {
        if (isAttached()) {
            OrderInfoActivity view = (OrderInfoActivity) getView();
            Map params = new HashMap();
            // "all" is 1 when the amount chosen equals the full outstanding amount: realPrice 800
            // with totalPrice 800 gives 1, 500 with 800 gives 0. Exact equality holds when
            // untouched because realPrice is copied from totalPrice.
            params.put("all", String.valueOf(view.realPrice == view.totalPrice ? 1 : 0));
            params.put("amount", String.valueOf(view.realPrice));
        }
    }
}
