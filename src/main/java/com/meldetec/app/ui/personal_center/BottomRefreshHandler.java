package com.meldetec.app.ui.personal_center;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pull-to-refresh of the reload layout (refreshLayout2) shown when there is no order or loading
 * failed: a pull loads the order and its pay types again.
 */
class BottomRefreshHandler implements PtrHandler {

    final ActivityPersonalOrder activity;

    BottomRefreshHandler(ActivityPersonalOrder activity) {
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
