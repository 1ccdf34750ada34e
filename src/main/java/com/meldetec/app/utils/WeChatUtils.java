package com.meldetec.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the WeChat app is on the phone, before offering WeChat pay.
 */
public class WeChatUtils {

    public static boolean isWeChatInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
