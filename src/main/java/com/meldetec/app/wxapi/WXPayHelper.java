package com.meldetec.app.wxapi;

import com.core.CoreApplication;
import com.meldetec.app.bean.WXPayInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Hands a server-signed WeChat order to the WeChat app. WeChat reports the outcome to the app's
 * WXPayEntryActivity; until the server confirms it, the order stays unpaid.
 */
public class WXPayHelper {

    /**
     * @return false when WeChat did not take the request (e.g. it is not installed)
     */
    public static boolean pay(WXPayInfo info) {
        IWXAPI api = WXAPIFactory.createWXAPI(CoreApplication.getContext(), info.getAppid());
        PayReq req = new PayReq();
        req.appId = info.getAppid();
        req.partnerId = info.getPartnerid();
        req.prepayId = info.getPrepayid();
        req.nonceStr = info.getNoncestr();
        req.timeStamp = info.getTimestamp();
        req.packageValue = info.getPackage_value();
        req.sign = info.getSign();
        return api.sendReq(req);
    }
}
