/*
 * Stand-in for Tencent XG push (com.tencent.android.tpush): a notification the SDK is about to
 * show, handed to the app's XGPushNotifactionCallback.
 */
package com.tencent.android.tpush;

public class XGNotifaction {

    private final String title;
    private final String content;

    public XGNotifaction(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
