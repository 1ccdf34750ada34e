package com.meldetec.app.ui.fragment.personcenter;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull to refresh on the wallet page: while its scroll view is at the top, a pull asks for the wallet again.
 */
class WalletRefreshHandler extends PtrDefaultHandler {

    private final PersonalWalletFragment fragment;

    WalletRefreshHandler(PersonalWalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, fragment.scrollView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.reloadWallet();
    }
}
