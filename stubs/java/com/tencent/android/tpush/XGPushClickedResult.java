/*
 * Stand-in for Tencent XG push (com.tencent.android.tpush, served by no registry reachable here;
 * the push channel is a vendor service). Written from the app's callers: a shown notification the user tapped: title, content and the app's custom content, and
 * whether it was tapped or cleared (action type).
 */
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult {
    public static final String EXTRA_ACTION_TYPE = "action_type";

    private final String title;
    private final String content;
    private final String customContent;
    private final long actionType;

    XGPushClickedResult(Intent intent) {
        this.title = intent.getStringExtra(XGPushBaseReceiver.EXTRA_TITLE);
        this.content = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CONTENT);
        this.customContent = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT);
        this.actionType = intent.getLongExtra(EXTRA_ACTION_TYPE, 0);
    }

    /**
     * 0: the notification was tapped, 2: it was cleared.
     */
    public long getActionType() {
        return actionType;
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
        return "XGPushClickedResult{title=" + title + ", content=" + content + ", customContent=" + customContent + "}";
    }
}
