/*
 * Debug logging tagged with the caller's position. logDebug builds its tag from a stack-trace
 * frame through getCallerLocation and simpleName, and logs only while the static enabled flag is
 * true.
 */
package app.common;

import android.util.Log;

public class Logger {

    public static boolean enabled = true;

    public static boolean verbose = true;

    public static void logDebug(Object msg) {
        if (enabled) {
            // Depth 4 in the Thread.getStackTrace array skips the stack-walk frames,
            // getCallerLocation and logDebug, so the tag reads Class.method(line) for logDebug's
            // caller; a null msg is logged as the text null.
            Log.d(getCallerLocation(4), msg == null ? "null" : msg.toString());
        }
    }

    /**
     * deepth indexes the frame array directly, so a value past the stack's depth throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getCallerLocation(int deepth) {
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[deepth];
        StringBuilder sb = new StringBuilder();
        sb.append(simpleName(stackTraceElement.getClassName()));
        sb.append(".");

        sb.append(stackTraceElement.getMethodName());
        sb.append("(");
        sb.append(stackTraceElement.getLineNumber());
        sb.append(")");
        return sb.toString();
    }

    /**
     * "a.b.Foo" gives "Foo". A name without a dot is returned as
     * is.
     */
    public static String simpleName(String className) {
        int sepIndex = className.lastIndexOf('.');
        return sepIndex < 0 ? className : className.substring(sepIndex + 1);
    }


}
