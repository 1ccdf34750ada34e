/*
 * Stand-in for Tencent XG push (com.tencent.android.tpush, served by no registry reachable here;
 * the push channel is a vendor service). Written from the app's callers: the app's receiver of the push service's
 * broadcasts. onReceive reads the broadcast (action PUSH_MESSAGE for a message to the app, action
 * FEEDBACK with a feedback type for the rest) and calls the matching method.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    public static final String EXTRA_FEEDBACK_TYPE = "feedback_type";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_TAG = "tag";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

    public static final int FEEDBACK_REGISTER = 1;
    public static final int FEEDBACK_UNREGISTER = 2;
    public static final int FEEDBACK_SET_TAG = 3;
    public static final int FEEDBACK_DELETE_TAG = 4;
    public static final int FEEDBACK_NOTIFICATION_CLICKED = 5;
    public static final int FEEDBACK_NOTIFICATION_SHOWED = 6;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent));
            return;
        }
        if (!ACTION_FEEDBACK.equals(intent.getAction())) {
            return;
        }
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        String tag = intent.getStringExtra(EXTRA_TAG);
        switch (intent.getIntExtra(EXTRA_FEEDBACK_TYPE, 0)) {
            case FEEDBACK_REGISTER:
                onRegisterResult(context, errorCode, new XGPushRegisterResult(intent));
                break;
            case FEEDBACK_UNREGISTER:
                onUnregisterResult(context, errorCode);
                break;
            case FEEDBACK_SET_TAG:
                onSetTagResult(context, errorCode, tag);
                break;
            case FEEDBACK_DELETE_TAG:
                onDeleteTagResult(context, errorCode, tag);
                break;
            case FEEDBACK_NOTIFICATION_CLICKED:
                onNotifactionClickedResult(context, new XGPushClickedResult(intent));
                break;
            case FEEDBACK_NOTIFICATION_SHOWED:
                onNotifactionShowedResult(context, new XGPushShowedResult(intent));
                break;
            default:
                break;
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
}
