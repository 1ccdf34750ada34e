/*
 * Sends a new coupon-list request on every refresh; the reply comes back to the fragment under
 * "couponListTag" as CouponListInfo[].
 */
package com.meldetec.app.ui.fragment.mine;

import com.meldetec.app.bean.CouponListInfo;
import com.meldetec.app.config.ApiConfig;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pulling (or the page's autoRefresh) asks for the user's coupons again.
 */
class CouponListPtrHandler extends PtrDefaultHandler {

    private final CouponListFragment fragment;

    CouponListPtrHandler(CouponListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The params are built again on each pull, so they follow the fragment's current state.
        fragment.postRequestWithClass("couponListTag", ApiConfig.getApiUrl(), fragment.buildListParams(), CouponListInfo[].class);
    }
}
