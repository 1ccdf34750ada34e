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

    /**
     * A refer (invite) code handed to the screen; screens that show it override this.
     */
    public void handleReferCode(String referCode) {
    }

    /**
     * Dark status-bar icons (for a light page) or light ones (Android 6 and later).
     */
    public void setStatusBarDarkMode(boolean dark) {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            android.view.View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = dark ? flags | android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }


}
