/*
 * Stand-in for Tencent XG push (com.tencent.android.tpush): the look of the notifications the SDK
 * shows; the app's callers only pass null (the SDK's default look).
 */
package com.tencent.android.tpush;

public abstract class XGPushNotificationBuilder {
}
