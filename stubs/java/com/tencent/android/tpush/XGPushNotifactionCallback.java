/*
 * Stand-in for Tencent XG push (com.tencent.android.tpush): told of each notification the SDK is
 * about to show.
 */
package com.tencent.android.tpush;

public interface XGPushNotifactionCallback {

    void handleNotify(XGNotifaction notification);
}
