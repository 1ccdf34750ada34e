/*
 * Stand-in for Tencent XG push (com.tencent.android.tpush, served by no registry reachable here;
 * the push channel is a vendor service). Written from the app's callers: an activity tells the
 * push SDK it started or stopped; when it was opened by tapping a push notification (the intent
 * carries the FEEDBACK_NOTIFICATION_CLICKED type), onActivityStarted hands back that click; and the
 * device's registration, whose token the service hands to the app's receiver.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class XGPushManager {

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || intent.getIntExtra(XGPushBaseReceiver.EXTRA_FEEDBACK_TYPE, 0)
                != XGPushBaseReceiver.FEEDBACK_NOTIFICATION_CLICKED) {
            return null;
        }
        return new XGPushClickedResult(intent);
    }

    public static void onActivityStoped(Activity activity) {
    }

    /**
     * Registers this device with the push service: the device's token (made once, then kept) comes
     * back to the app's receiver as a FEEDBACK_REGISTER broadcast.
     */
    public static void registerPush(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = java.util.UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(context.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK_TYPE, XGPushBaseReceiver.FEEDBACK_REGISTER)
                .putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token));
    }

    /**
     * Registers as above, for an account; the token also comes back to the callback.
     */
    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        registerPush(context);
        if (callback != null) {
            callback.onSuccess(XGPushConfig.getToken(context), 0);
        }
    }

    public static void setDefaultNotificationBuilder(Context context, XGPushNotificationBuilder builder) {
    }

    public static void setPushNotificationBuilder(Context context, int id, XGPushNotificationBuilder builder) {
    }

    /**
     * The stand-in shows no notifications, so the callback is only kept.
     */
    public static void setNotifactionCallback(XGPushNotifactionCallback callback) {
        notifactionCallback = callback;
    }

    private static XGPushNotifactionCallback notifactionCallback;
}
