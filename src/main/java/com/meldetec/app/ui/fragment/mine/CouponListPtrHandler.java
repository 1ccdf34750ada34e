package com.meldetec.app.ui.fragment.mine;

import android.view.View;

import com.meldetec.app.bean.CouponListInfo;
import com.meldetec.app.config.ApiConfig;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pulling (or the page's autoRefresh) asks for the user's coupons again.
 */
class CouponListPtrHandler implements PtrHandler {

    private final CouponListFragment fragment;

    CouponListPtrHandler(CouponListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.postRequestWithClass("couponListTag", ApiConfig.getApiUrl(), fragment.buildListParams(), CouponListInfo[].class);
    }
}
