package com.core.activity;

import android.app.Activity;

/**
 * The app-specific reactions of a BaseAbstractActivity to its request results.
 */
public class ActivityDelegate {

    protected final Activity activity;

    public ActivityDelegate(Activity activity) {
        this.activity = activity;
    }

    /**
     * The server rejected the token. Nothing by default.
     */
    public void onTokenInvalid() {
    }

    /**
     * A request failed with the server's message, or with no connection when msg is null.
     */
    public void onRequestFailed(String msg) {
    }
}
