/*
 * Stand-in for Tencent XG push's settings (com.tencent.android.tpush, served by no registry
 * reachable here). Written from the app's callers: the debug switch and the device token that
 * XGPushManager.registerPush made and kept (null before the first registration).
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    public static void enableDebug(Context context, boolean debug) {
    }

    public static String getToken(Context context) {
        return context.getSharedPreferences("xg_push", Context.MODE_PRIVATE).getString("token", null);
    }
}
