package com.meldetec.app.core;

import com.core.activity.ActivityDelegate;
import com.core.activity.BaseAbstractActivity;
import com.core.activity.UrlConfig;
import com.core.activity.UserAccount;
import com.meldetec.app.application.QXCApplication;

/**
 * Ties the shared base activity to this app. Endpoints come from AppUrlConfig, the account from
 * QXCApplication, and a per-activity AppActivityDelegate.
 */
public class AbstractActivity extends BaseAbstractActivity {
    @Override
    public UrlConfig getUrlConfig() {
        return AppUrlConfig.getInstance();
    }

    @Override
    public UserAccount getUserAccount() {
        return QXCApplication.getInstance().getAccount();
    }

    @Override
    public ActivityDelegate createDelegate() {
        // Each call creates a new delegate bound to this activity.
        return new AppActivityDelegate(this);
    }


}
