package com.meldetec.app.ui.personal_center;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pull-to-refresh of the order page (refreshLayout1): a pull reloads the order and its pay types.
 */
class TopRefreshHandler implements PtrHandler {

    final ActivityPersonalOrder activity;

    TopRefreshHandler(ActivityPersonalOrder activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return true;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.refreshOrder();
    }
}
