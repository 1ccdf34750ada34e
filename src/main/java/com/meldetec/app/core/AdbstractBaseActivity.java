/*
 * Base activity for the app's screens. It times sessions with Umeng on resume and pause and routes
 * the login requirement to GotoLoginAction. It also shows a fixed network-error message for
 * handler message -1 and turns a ReqResult into a success flag or an on-screen message. On destroy
 * it hands itself to the leak watcher and cancels pending OkHttp requests tagged for it.
 */
package com.meldetec.app.core;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import app.common.DialogHelper;

import com.core.activity.ActivityTask;
import com.core.activity.BaseActivity;
import com.core.http.ReqResult;
import com.core.http.okhttp.OkHttpUtils;
import com.meldetec.app.application.QXCApplication;
import com.umeng.analytics.MobclickAgent;

public class AdbstractBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows the text as an alert dialog through DialogHelper, not as an Android toast.
     */
    public void showToast(String message) {
        DialogHelper.showAlert(this, message);
    }

    @Override
    public ActivityTask createLoginTask() {
        return new GotoLoginAction(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);        //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 网络请求异常
            case -1:
                // Code -1 marks a failed network request: the loading view is dismissed and a
                // fixed message asks the user to check the network. false is returned without
                // passing the message to the base class.
                dismissLoading();
                String msgInfo = "网络连接异常,请检查网络设置";
                showMessage(msgInfo);
                return false;
            default:
                return super.handleMessage(msg);
        }

    }

    public boolean handleResult(ReqResult result) {
        boolean bSuccess = false;
        // Codes 40001, 301 and 3 go to onTokenInvalid before success is checked, so such a reply
        // returns false even when success is "true".
        if (result.getCode() == 40001 || result.getCode() == 301 || result.getCode() == 3) {
            onTokenInvalid();
        } else {
            if ("true".equals(result.getSuccess())){
                bSuccess = true;
            } else if(result.getCode() == 812){
                showToast(result.getMsg());
            } else {
                if (result.getCode() == 40001 || result.getCode() == 301 || result.getCode() == 3) {
                    onTokenInvalid();
                } else if (result.getCode() == 911) {
                    showMessage(result.getMsg());
                } else {
                    if (!TextUtils.isEmpty(result.getMsg()))
                        showMessage(result.getMsg());
                }
            }
        }
        return bSuccess;
    }
    @Override
    protected void onDestroy() {
        // The leak watcher then reports the activity if it stays reachable after destruction.
        // Requests carrying this activity's tag are cancelled before the base teardown.
        QXCApplication.getRefWatcher(getApplicationContext()).watch(this);
        OkHttpUtils.getInstance().cancelTag(getRequestTag());
        super.onDestroy();
    }
}
