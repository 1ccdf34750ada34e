/*
 * Stand-in for Tencent XG push (com.tencent.android.tpush, served by no registry reachable here;
 * the push channel is a vendor service). Written from the app's callers: the device token the push service
 * registered for this app.
 */
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushRegisterResult {
    private final String token;

    XGPushRegisterResult(Intent intent) {
        this.token = intent.getStringExtra(XGPushBaseReceiver.EXTRA_TOKEN);
    }

    public String getToken() {
        return token;
    }
}
