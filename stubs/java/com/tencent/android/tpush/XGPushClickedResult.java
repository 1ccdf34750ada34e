/*
 * Stand-in for Tencent XG push (com.tencent.android.tpush, served by no registry reachable here;
 * the push channel is a vendor service). Written from the app's callers: a shown notification the user tapped: title, content and the app's custom content (read as
 * XGPushTextMessage reads them), and whether it was tapped or cleared (action type).
 */
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult extends XGPushTextMessage {
    public static final String EXTRA_ACTION_TYPE = "action_type";

    private final long actionType;

    XGPushClickedResult(Intent intent) {
        super(intent);
        this.actionType = intent.getLongExtra(EXTRA_ACTION_TYPE, 0);
    }

    /**
     * 0: the notification was tapped, 2: it was cleared.
     */
    public long getActionType() {
        return actionType;
    }
}
