/*
 * A base activity that registers itself in ActivityStack for its lifetime, so that
 * MessageDispatcher can reach it. It implements Handler.Callback with a default that consumes no
 * message. onCreate always removes the title bar, tints the status bar if a color is set, then
 * calls the onInitView hook. It forces single-top on every activity it starts, tracks whether it
 * is resumed, dismisses progressDialog on stop and hides the soft keyboard on destroy.
 */
package com.core.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import app.util.KeyboardUtils;

import com.core.fragmentation.SupportActivity;
import com.core.systembar.SystemBarConfig;
import com.core.wigets.Alert;

public abstract class FrameBaseActivity extends SupportActivity implements Handler.Callback {

    private Activity currentActivity;

    protected Dialog progressDialog = null;

    protected boolean isResumed = false;

    /**
     * 修改颜色
     */
    private int statusBarColor = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        ActivityStack.push(this);

        // Both branches request FEATURE_NO_TITLE; the tint is applied only when the color is
        // nonzero and SystemBarConfig reports support.
        if (statusBarColor!=0&&SystemBarConfig.isSupport()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            SystemBarConfig.showSystemStatusBar(this,statusBarColor);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);

        }

        // The window feature is requested before onInitView, where content would be set, because
        // Android rejects requestWindowFeature after content is added.
        onInitView();
    }

    /**
     * 设置修改颜色
     */
    public void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    protected void onInitView() {
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false tells MessageDispatcher that this activity did not consume the message,
        // so delivery moves on to the next activity.
        return false;
    }

    public void showToast(final String msg) {
        Alert.toast(msg);
    }

    @Override
    public void startActivity(Intent intent) {
        // With SINGLE_TOP, starting the activity that is already on top reuses it instead of
        // stacking a duplicate.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        super.startActivityForResult(intent, requestCode);
    }

    public void dismissDialog() {
        try {
            // Posting to the UI thread lets dismissDialog be called from any thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Alert is initialized again with the application each time the activity returns from the
        // stopped state.
        Alert.init(getApplication());
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onStop() {
        // On the UI thread runOnUiThread runs at once, so the dialog is gone before super.onStop.
        dismissDialog();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Removing the activity first stops MessageDispatcher from delivering to an activity that
        // is being torn down.
        ActivityStack.remove(this);
        KeyboardUtils.hideSoftInput((Context) getCurrentActivity());
        super.onDestroy();
    }
}
