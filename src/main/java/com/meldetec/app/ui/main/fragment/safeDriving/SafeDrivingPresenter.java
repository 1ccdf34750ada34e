/*
 * Requests safe-driving videos with the fragment's activity, casting the attached view to
 * SafeDrivingFragment; does nothing when detached.
 */
package com.meldetec.app.ui.main.fragment.safeDriving;

import android.support.v4.app.Fragment;

import app.mvp.BasePresenter;

import app.net.ApiRequest;

public class SafeDrivingPresenter extends BasePresenter<Fragment> {

    public void loadData() {
        if (isAttached()) {
            SafeDrivingFragment find = (SafeDrivingFragment) getView();
            ApiRequest.getInstance().getSafeDrivingVideo(find.getActivity());
        }
    }
}
