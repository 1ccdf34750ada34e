/*
 * Stand-in for Tencent XG push (com.tencent.android.tpush, served by no registry reachable here;
 * the push channel is a vendor service). Written from the app's callers: a pushed message for the app itself (not shown by the push service): title, content and the app's custom content (JSON text).
 */
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushTextMessage {
    private final String title;
    private final String content;
    private final String customContent;

    XGPushTextMessage(Intent intent) {
        this.title = intent.getStringExtra(XGPushBaseReceiver.EXTRA_TITLE);
        this.content = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CONTENT);
        this.customContent = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{title=" + title + ", content=" + content + ", customContent=" + customContent + "}";
    }
}
