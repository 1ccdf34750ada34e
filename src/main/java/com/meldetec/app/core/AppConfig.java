package com.meldetec.app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Facts about this installation, read once by init: the version, the distribution channel, the
 * device id sent as udid, the screen density, the WeChat and QQ app ids and the server address
 * version. The channel, the app ids and that version come from the manifest's meta-data (CHANNEL,
 * WX_APP_ID, QQ_APP_ID, BASE_URL_VERSION).
 */
public class AppConfig {

    public static String versionName = "";
    public static String versionCode = "0";
    public static String channel = "official";
    public static String udid = "";
    public static String wxAppId = "";
    public static String qqAppId = "";
    /**
     * Raised by a release that moves the servers; WelcomeActivity then resets the chosen server
     * to production once.
     */
    public static String baseUrlVersion = "0";
    public static float density = 1f;

    public static void init(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName == null ? "" : info.versionName;
            versionCode = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // Our own package is always installed.
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                channel = metaData.getString("CHANNEL", channel);
                wxAppId = metaData.getString("WX_APP_ID", wxAppId);
                qqAppId = metaData.getString("QQ_APP_ID", qqAppId);
                Object version = metaData.get("BASE_URL_VERSION");
                if (version != null) {
                    baseUrlVersion = String.valueOf(version);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Our own package is always installed.
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        udid = androidId == null ? "" : androidId;
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * The facts above as lines of text, for the settings screen.
     */
    public static String getAppInfo() {
        return "version: " + versionName + " (" + versionCode + ")\n"
                + "channel: " + channel + "\n"
                + "udid: " + udid + "\n"
                + "server: " + AppUrlConfig.getInstance().getEnvironmentName() + "\n"
                + "url: " + AppUrlConfig.getInstance().getInfoUrl();
    }
}
