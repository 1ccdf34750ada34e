/*
 * Base for FragmentActivity screens. It reports each screen to analytics and to the push SDK on
 * resume and pause, and logs how a push notification was acted on. Static counters shared by every
 * subclass count started activities to tell when the app goes to the background and comes back,
 * and a return after more than an hour sends a local refresh_tab_one broadcast. onCreate sets the
 * content view, from a layout id or a built view, before it calls exitPage and initWidgets. A
 * touch outside a focused EditText hides the soft keyboard.
 */
package com.meldetec.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import app.common.Logger;
import util.ActivityStack;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    private ActivityStack appManager;
    private static long stoppedAt;
    /**
     * Shared by every subclass. Android starts the next activity before it stops the previous one,
     * so the count stays above zero while moving between screens and reaches zero only when the
     * app leaves the foreground.
     */
    private static int activityCount = 0;
    /**
     * Starts as true, so the first onStart after launch is not treated as a return from the
     * background.
     */
    static boolean inForeground = true;
    private long startedAt;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        if (click != null) {
            Logger.logDebug("信鸽的打开方式：" + click.getActionType());
            if (click != null) {
                // Action type 0 is logged as a tap on the notification and 2 as the notification
                // being cleared; other types get only the first log line.
                if (click.getActionType() == 0) {
                    Logger.logDebug("信鸽的打开方式：" + "通知在通知栏被点击啦");
                } else if (click.getActionType() == 2) {
                    Logger.logDebug("信鸽的打开方式: " + "通知被清除啦。");
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        XGPushManager.onActivityStoped(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.logDebug("BaseActivity onStart");
        activityCount++;
        if (!inForeground) {
            inForeground = true;
            Logger.logDebug("前台");
            startedAt = System.currentTimeMillis();
            // Back from the background after more than an hour: ask the first tab to refresh
            if (stoppedAt != 0) {
                // The gap is compared in milliseconds, 3,600,000 for an hour. A return after 2
                // hours sends the broadcast, and one after 30 minutes does not. stoppedAt stays 0
                // until the first background, so nothing is sent before that.
                if (startedAt - stoppedAt > 1000 * 3600) {
                    Intent intent = new Intent("refresh_tab_one");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        Logger.logDebug("BaseActivity onStop");
        activityCount--;
        // Only the last stop sets the background time, so changing screens never marks the app as
        // backgrounded.
        if (activityCount == 0) {
            inForeground = false;
            Logger.logDebug("后台");
            stoppedAt = System.currentTimeMillis();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        boolean flag;
        if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            Logger.logDebug("点击了home");
            // A HOME key event is consumed here and never reaches super.
            flag = true;
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void finish() {
        super.finish();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-zero layout id wins over createContentView. The view is set before exitPage and
        // initWidgets so subclasses can find their views there.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        } else if (createContentView() != null) {
            setContentView(createContentView());
        }
        appManager = ActivityStack.getInstance();
        exitPage();
        initWidgets();

    }


    @Override
    public void onClick(View v) {
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract View createContentView();

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public abstract void exitPage();

    public abstract void initWidgets();



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, so the keyboard hides once when a touch starts. The event
        // is then still dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // True when the focused view is an EditText and the touch lies outside its bounds
    private boolean shouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside. For an
            // EditText at left 20, top 100, 200 wide and 50 high, a touch at (250, 120) is outside
            // and the keyboard hides; one at (100, 120) keeps it.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Reached only when no view consumed the touch. With a focused view it returns the
            // result of hiding the keyboard instead of the default handling.
            return inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }


}
