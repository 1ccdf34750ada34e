/*
 * Builds and fires intents that open the code-login screen or MainActivity. startLogin records
 * which screen asked for login and picks a plain start or a start for result. startMainWithParams
 * copies string parameters into extras, and when an action is given it also broadcasts the same
 * intent locally before starting MainActivity.
 */
package app.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import app.util.TextUtil;

import com.meldetec.app.ui.account.LoginActivityForCode;
import com.meldetec.app.ui.main.MainActivity;

import java.util.Map;

public class ActivityNavigator {
    public static void startLogin(Activity activity, String activityName, int requestCode) {
        final Intent gotoLogin = new Intent(activity, LoginActivityForCode.class);
        if (!TextUtils.isEmpty(activityName)) {
            gotoLogin.putExtra("fromActivity", activityName);
        }

        // -1 means the caller wants no result; any other value is the request code handed back to
        // the caller's onActivityResult.
        if (requestCode == -1) {
            activity.startActivity(gotoLogin);
        } else {
            activity.startActivityForResult(gotoLogin, requestCode);
        }
    }

    public static void startMainWithParams(Activity activity, Map<String, String> params, String action) {
        final Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }

        Bundle extras = new Bundle();
        // Only pairs with a non-empty key and a non-empty value are copied, so {"a":"1","b":""}
        // yields just a=1; extras are attached only when params holds at least one entry.
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(params.get(key))) {
                    extras.putString(key, params.get(key));
                }
            }

            intent.putExtras(extras);
        }

        // With an action set, local receivers get the intent before MainActivity starts, and the
        // calling activity's result is set to RESULT_OK.
        if (!TextUtils.isEmpty(action)) {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            activity.setResult(Activity.RESULT_OK);
        }

        activity.startActivity(intent);
    }
}
