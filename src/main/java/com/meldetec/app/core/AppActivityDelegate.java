package com.meldetec.app.core;

import android.app.Activity;
import android.text.TextUtils;

import app.common.DialogHelper;

import com.core.activity.ActivityDelegate;

/**
 * This app's answers for a BaseAbstractActivity: an expired login goes to the login screen, a
 * server message is shown in the app's message box.
 */
public class AppActivityDelegate extends ActivityDelegate {

    public AppActivityDelegate(Activity activity) {
        super(activity);
    }

    @Override
    public void onTokenInvalid() {
        new GotoLoginAction(activity).run();
    }

    @Override
    public void onRequestFailed(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            DialogHelper.showAlert(activity, msg);
        } else if (msg == null) {
            DialogHelper.showAlert(activity, "网络连接异常,请检查网络设置");
        }
    }
}
