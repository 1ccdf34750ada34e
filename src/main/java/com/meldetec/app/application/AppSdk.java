package com.meldetec.app.application;

import android.content.Context;

import com.meldetec.app.core.AppConfig;

/**
 * The older application's start of the app's own facts: the version and device id it stores
 * right after (AppConfig, as the main version reads them).
 */
public class AppSdk {

    public static void init(Context context) {
        AppConfig.init(context);
    }
}
