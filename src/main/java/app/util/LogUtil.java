/*
 * Writes debug output only while AppFlags.enabled is set. Plain messages go to android.util.Log
 * under one fixed tag, while request and JSON details go through the Logger library, which the
 * static block configures once. logDetails changes Logger's tag, and that tag stays in effect for
 * later Logger output from logRequestMethod.
 */
package app.util;

import android.util.Log;

import app.flags.AppFlags;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

import java.util.Map;

public class LogUtil {

    private static final String TAG = "--quxuche--";

    static {
        if (AppFlags.enabled) {
            Logger.init(TAG).methodCount(0).hideThreadInfo().logLevel(AppFlags.enabled ? LogLevel.FULL : LogLevel.NONE);
        }
    }

    private static String getCallerLocation() {
        // Index 4 steps past the stack-trace calls, this method and the public LogUtil method, so
        // the frame is right only when this is called directly from a method of this class that
        // app code called.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        String callerClassName = caller.getClassName();
        callerClassName = callerClassName.substring(
                callerClassName.lastIndexOf('.') + 1);
        // Yields text such as "(MainActivity.java:42)".
        return "(" + caller.getFileName() + ":" + caller.getLineNumber() + ")";
    }

    /**
     * 请求地址标记
     */
    public static void logRequestMethod(Map<String, String> params) {
        String method = params.get("method");
        if (AppFlags.enabled) {
            Logger.d(getCallerLocation() + "     >>>>>>>>>>>>>        method = " + method, new Object[0]);
        }
    }

    public static void logDetails(String method, String text, String json) {
        if (AppFlags.enabled) {
            // Re-initialising replaces the tag with two spaces plus the method name, e.g. "
            // login".
            Logger.init("  " + method);
            Logger.d(text, new Object[0]);
            Logger.d(getCallerLocation(), new Object[0]);
            Logger.json(json);
        }
    }

    /**
     * 打印INFO类型
     */
    public static void logInfo(String text) {
        if (AppFlags.enabled) {
            Log.i(TAG, text);
        }
    }

    /**
     * 打印ERROR类型
     */
    public static void logError(String text) {
        if (AppFlags.enabled) {
            Log.e(TAG, text);
        }
    }

    /**
     * 打印DEBUG类型
     */
    public static void logDebug(String text) {
        if (AppFlags.enabled) {
            Log.d(TAG, text);
        }
    }

    public static void logDebugText(String text) {

        if (AppFlags.enabled) {
            Log.d(TAG, text);
        }
    }

    public static void logWarning(String text, Throwable e) {

        if (AppFlags.enabled) {
            Log.w(TAG, text, e);
        }
    }


}
