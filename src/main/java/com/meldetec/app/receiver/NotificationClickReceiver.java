/*
 * Handles a broadcast that carries a push notification's payload in the notification_content extra
 * and sends the user to a screen. When the app is running, it parses the payload's jump string
 * and, depending on the top activity and the jump prefix, brings the task forward and then either
 * sends a local broadcast (main_goto_order, goto_Exercixe or gotoEvaluteCoach) with values decoded
 * from the jump query, or opens ActivityWebView. When the app is not running, it only starts
 * MainActivity with the jump string under notification_jump. A JSONException in the running branch
 * is caught and logged.
 */
package com.meldetec.app.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import app.util.Base64Util;
import app.util.LogUtil;

import com.meldetec.app.core.webview.ActivityWebView;
import com.meldetec.app.ui.main.MainActivity;

import app.common.AppUtil;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.mortbay.util.MultiMap;
import org.mortbay.util.UrlEncoded;

/**
 * 通知点击后跳转到对应界面
 */

public class NotificationClickReceiver extends BroadcastReceiver {
    /**
     * Set from the payload's jump field during onReceive and rewritten in place as a route's
     * prefix is stripped to leave only its query string.
     */
    private String jumpUrl;

    @Override
    public void onReceive(Context context, Intent arg1) {
        // The extra is compared against the literal [] below; any other value is parsed as a JSON
        // object with a jump field.
        final String notifaction = arg1.getStringExtra("notification_content");
        // The top activity's component is reused below as the launch target, so the existing
        // screen comes forward; when it is null, curActivityName is null as well.
        ComponentName mainActivityName = AppUtil.getTopActivity(context);
        String curActivityName = mainActivityName != null ? mainActivityName.getClassName() : null;
        try {
            // Only this branch looks at the top activity; the other branch leaves all routing to
            // MainActivity.
            if (AppUtil.isAppRunning(context)) {
                //应用已经打开了
                if (notifaction.equals("[]")) {
                    // With [] there is no jump target: the current task is brought forward and
                    // ActivityWebView is then opened with no url extra.
                    Intent intent = new Intent("android.intent.action.MAIN");
                    intent.addCategory("android.intent.category.LAUNCHER");
                    intent.setComponent(mainActivityName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(intent);
                    Intent intent1 = new Intent(context, ActivityWebView.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                } else {
                    //点击逻辑
                    final JSONObject object = new JSONObject(notifaction);
                    // getString throws JSONException when jump is missing, which skips every route
                    // below and only logs.
                    jumpUrl = object.getString("jump");
                    // When no top activity can be found, nothing is started at all.
                    if (curActivityName != null) {
                        // While the welcome screen or the code-login screen is on top, the jump
                        // target is ignored and the task is only brought forward.
                        if (curActivityName.equals("com.meldetec.app.ui.main.WelcomeActivity")) {
                            Intent intent = new Intent("android.intent.action.MAIN");
                            intent.addCategory("android.intent.category.LAUNCHER");
                            intent.setComponent(mainActivityName);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            context.startActivity(intent);
                        } else if (curActivityName.equals("com.meldetec.app.ui.account.LoginActivityForCode")) {
                            //直接回到登录界面
                            Intent intent = new Intent("android.intent.action.MAIN");
                            intent.addCategory("android.intent.category.LAUNCHER");
                            intent.setComponent(mainActivityName);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            context.startActivity(intent);
                        } else if (jumpUrl.startsWith("QXCStudent://show/myorder")) {
                            //订单详情

                            Intent myIntent = new Intent("android.intent.action.MAIN");
                            myIntent.addCategory("android.intent.category.LAUNCHER");
                            // setClass targets MainActivity itself rather than the top activity,
                            // so this route lands on the main screen before its broadcast is sent.
                            myIntent.setClass(context, MainActivity.class);
                            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            context.startActivity(myIntent);

                            // Sent after MainActivity is started; only receivers registered with
                            // LocalBroadcastManager in this process get it.
                            Intent myIntent1 = new Intent("main_goto_order");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(myIntent1);
                        } else if (jumpUrl.startsWith("QXCStudent://show/programme")) {
                            //跳转到试题练习
                            String index = "0";
                            // Removing the prefix and its question mark leaves the query string,
                            // e.g. index=2&x=1, which decodeTo splits into UTF-8-decoded key and
                            // value pairs.
                            jumpUrl = jumpUrl.replace("QXCStudent://show/programme?", "");
                            MultiMap parameterMap = new MultiMap();
                            UrlEncoded.decodeTo(jumpUrl, parameterMap, "UTF-8");
                            // Each decoded pair is logged; index stays "0" when the query has no
                            // index key.
                            Iterator iter = parameterMap.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry entry = (Map.Entry) iter.next();
                                String key = (String) entry.getKey();
                                String val = (String) entry.getValue();
                                LogUtil.logInfo(key + "=" + val);
                                if (key.equals("index")) {
                                    index = val;
                                }
                            }

                            Intent myIntent = new Intent("android.intent.action.MAIN");
                            myIntent.addCategory("android.intent.category.LAUNCHER");
                            myIntent.setClass(context, MainActivity.class);
                            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            context.startActivity(myIntent);

                            // The exercise index is passed as a string extra.
                            Intent intent3 = new Intent("goto_Exercixe");//发送本地广播
                            intent3.putExtra("goto_Exercixe_index", index);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent3);

                        } else if (jumpUrl.startsWith("QXCStudent://show/evaluation")) {
                            //跳转到评价
                            String coachId = "";
                            // Each of the three evaluation values stays an empty string when the
                            // query does not contain its key.
                            String time = "";
                            String scheduleId = "";
                            jumpUrl = jumpUrl.replace("QXCStudent://show/evaluation?", "");
                            MultiMap parameterMap = new MultiMap();
                            UrlEncoded.decodeTo(jumpUrl, parameterMap, "UTF-8");
                            Iterator iter = parameterMap.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry entry = (Map.Entry) iter.next();
                                String key = (String) entry.getKey();
                                String val = (String) entry.getValue();
                                LogUtil.logInfo(key + "=" + val);
                                if (key.equals("coachId")) {
                                    coachId = val;
                                }
                                if (key.equals("time")) {
                                    time = val;
                                }
                                if (key.equals("scheduleId")) {
                                    scheduleId = val;
                                }
                            }

                            Intent myIntent = new Intent("android.intent.action.MAIN");
                            myIntent.addCategory("android.intent.category.LAUNCHER");
                            myIntent.setClass(context, MainActivity.class);
                            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            context.startActivity(myIntent);

                            // The three values are sent as string extras under
                            // gotoEvaluteCoach-prefixed keys.
                            Intent intent = new Intent("gotoEvaluteCoach");//发送本地广播
                            intent.putExtra("gotoEvaluteCoach_coachId", coachId);
                            intent.putExtra("gotoEvaluteCoach_time", time);
                            intent.putExtra("gotoEvaluteCoach_scheduleId", scheduleId);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);


                        } else if (jumpUrl.startsWith("QXCStudent://show/web")) {
                            //跳转到web页面
                            String ref = "";
                            jumpUrl = jumpUrl.replace("QXCStudent://show/web?", "");
                            MultiMap parameterMap = new MultiMap();
                            UrlEncoded.decodeTo(jumpUrl, parameterMap, "UTF-8");
                            Iterator iter = parameterMap.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry entry = (Map.Entry) iter.next();
                                String key = (String) entry.getKey();
                                String val = (String) entry.getValue();
                                LogUtil.logInfo(key + "=" + val);
                                if (key.equals("ref")) {
                                    ref = val;
                                }
                            }
                            // ref holds Base64 text that is decoded into the page address; this
                            // local jumpUrl hides the field, which still holds the stripped query.
                            String jumpUrl = Base64Util.decodeBase64(ref);

                            //先拉起应用
                            Intent intent = new Intent("android.intent.action.MAIN");
                            intent.addCategory("android.intent.category.LAUNCHER");
                            // The running task is brought forward first so the web page opens on
                            // top of it.
                            intent.setComponent(mainActivityName);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            context.startActivity(intent);
                            // 再跳转到新webview
                            if (TextUtils.isEmpty(jumpUrl) || TextUtils.isEmpty("示例驾校")) {
                                return;
                            }
                            // ActivityWebView receives the decoded address as url and a fixed desc
                            // string.
                            Intent shareIntent = new Intent(context, ActivityWebView.class);
                            shareIntent.putExtra("url", jumpUrl);
                            shareIntent.putExtra("desc", "示例驾校");
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(shareIntent);

                        } else {
                            // Any other jump prefix falls back to what the [] case does: bring the
                            // task forward, then open ActivityWebView without extras.
                            Intent intent = new Intent("android.intent.action.MAIN");
                            intent.addCategory("android.intent.category.LAUNCHER");
                            intent.setComponent(mainActivityName);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            context.startActivity(intent);
                            Intent intent1 = new Intent(context, ActivityWebView.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent1);
                        }
                    }
                }
            } else {
                //应用被杀死了
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                try {
                    // A missing or unparsable payload is caught here, so MainActivity still
                    // starts, with a null notification_jump.
                    jumpUrl = new JSONObject(notifaction).getString("jump");
                } catch (Exception e) {
                    jumpUrl = null;
                }
                // NEW_TASK is needed because a receiver's context has no activity task of its own;
                // MainActivity receives the raw jump string.
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("notification_jump", jumpUrl);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (JSONException e) {
            // Only the running branch reaches this handler, since the other branch catches its own
            // parse failure.
            LogUtil.logInfo("解析通知错误");
        }
    }
}
