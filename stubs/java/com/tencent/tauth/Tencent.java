/*
 * Stand-in for the QQ open SDK (com.tencent.tauth, served by no registry reachable here; sharing
 * goes through the QQ app). Written from the app's callers: shares a link or a local image to QQ
 * (or its Qzone) by handing it to the installed QQ app with the platform's share intent
 * (ACTION_SEND), started for a result; the activity forwards that result to onActivityResultData,
 * which tells the listener: completed (with the result's extras as JSON) or cancelled. Without
 * the QQ app the listener gets an error at once.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

public class Tencent {

    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final int ERROR_NO_APP = -6;
    private static final int ERROR_SHARE = -1;

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public String getAppId() {
        return appId;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QZONE_SHARE);
    }

    private void share(Activity activity, Bundle params, IUiListener listener, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        String imageLocalUrl = params.getString("imageLocalUrl");
        if (imageLocalUrl != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imageLocalUrl)));
        } else {
            intent.setType("text/plain");
            StringBuilder text = new StringBuilder();
            append(text, params.getString("title"));
            append(text, params.getString("summary"));
            append(text, params.getString("targetUrl"));
            intent.putExtra(Intent.EXTRA_SUBJECT, params.getString("title"));
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        }
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            if (listener != null) {
                listener.onError(new UiError(ERROR_NO_APP, "QQ is not installed", null));
            }
            return;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException | SecurityException e) {
            if (listener != null) {
                listener.onError(new UiError(ERROR_SHARE, "QQ could not be started", e.getMessage()));
            }
        } catch (RuntimeException e) {
            // e.g. a file: URI that may not leave the app
            if (listener != null) {
                listener.onError(new UiError(ERROR_SHARE, "share failed", e.getMessage()));
            }
        }
    }

    private static void append(StringBuilder text, String part) {
        if (part != null && part.length() > 0) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(part);
        }
    }

    /** Hands a share result to the listener; false when the result is not a QQ share's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (listener == null) {
            return true;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
            return true;
        }
        JSONObject response = new JSONObject();
        Bundle extras = data != null ? data.getExtras() : null;
        if (extras != null) {
            for (String key : extras.keySet()) {
                try {
                    Object value = extras.get(key);
                    response.put(key, value instanceof ArrayList ? value.toString() : value);
                } catch (JSONException ignored) {
                }
            }
        }
        listener.onComplete(response);
        return true;
    }
}
