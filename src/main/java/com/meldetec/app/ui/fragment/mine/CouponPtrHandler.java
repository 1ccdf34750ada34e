package com.meldetec.app.ui.fragment.mine;

import com.meldetec.app.bean.CouponInfo;
import com.meldetec.app.config.ApiConfig;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pulling (or the page's autoRefresh) asks again for the coupons of the order (its city and price).
 */
class CouponPtrHandler extends PtrDefaultHandler {

    private final CouponFragment fragment;

    CouponPtrHandler(CouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.postRequestWithClass("couponTag", ApiConfig.getApiUrl(), fragment.buildIndexParams(), CouponInfo[].class);
    }
}
