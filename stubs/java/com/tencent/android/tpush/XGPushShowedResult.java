/*
 * Stand-in for Tencent XG push (com.tencent.android.tpush, served by no registry reachable here;
 * the push channel is a vendor service). Written from the app's callers: a notification the push service showed: title, content and the app's custom content,
 * read as XGPushTextMessage reads them.
 */
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushShowedResult extends XGPushTextMessage {

    XGPushShowedResult(Intent intent) {
        super(intent);
    }
}
