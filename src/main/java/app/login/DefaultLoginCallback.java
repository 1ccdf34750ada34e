/*
 * Completes a successful code login: clears the stored account, identifies the member to the
 * analytics SDK when a bean is present, saves the new account, shows a toast, sets RESULT_OK and
 * broadcasts "login_status_change" before finishing the activity.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.LoginBean;
import com.meldetec.app.ui.account.LoginActivityForCode;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

public class DefaultLoginCallback implements LoginCallback {
    @Override
    public void onLoginSuccess(LoginActivityForCode activity, LoginBean loginBean) {
        QXCApplication.getInstance().getAccount().reset();
        if (loginBean != null) {
            SensorsDataAPI.sharedInstance().login(loginBean.getMember_id());
        }
        // Runs even when loginBean is null.
        QXCApplication.getInstance().saveAccount(loginBean);
        activity.showToast(activity.getString(R.string.login_success));
        activity.setResult(Activity.RESULT_OK);
        Intent intent = new Intent("login_status_change");
        // LocalBroadcastManager delivers only to receivers registered within this app process.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        activity.finish();
    }
}
