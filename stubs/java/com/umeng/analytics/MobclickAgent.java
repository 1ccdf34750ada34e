/*
 * Stand-in for Umeng's MobclickAgent (com.umeng.analytics, served by no registry reachable here;
 * its statistics are a vendor service). Written from the app's callers: it measures how long each
 * page stays in front, from onResume to onPause, and counts the app's named events (with their
 * attributes); each page time and event is written to the log under the tag "MobclickAgent"
 * instead of being sent to Umeng.
 */
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static final Map<String, Long> sResumedAt = new HashMap<>();
    private static final Map<String, Integer> sEventCounts = new HashMap<>();

    private MobclickAgent() {
    }

    public static synchronized void onResume(Context context) {
        if (context == null) {
            return;
        }
        sResumedAt.put(pageName(context), SystemClock.elapsedRealtime());
    }

    public static synchronized void onPause(Context context) {
        if (context == null) {
            return;
        }
        String page = pageName(context);
        Long resumedAt = sResumedAt.remove(page);
        if (resumedAt != null) {
            Log.i(TAG, "page " + page + " duration " + (SystemClock.elapsedRealtime() - resumedAt) + " ms");
        }
    }

    /** One occurrence of the named event. */
    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    /** One occurrence of the named event with its attributes. */
    public static synchronized void onEvent(Context context, String eventId, Map<String, String> attributes) {
        if (context == null || eventId == null) {
            return;
        }
        Integer count = sEventCounts.get(eventId);
        count = count == null ? 1 : count + 1;
        sEventCounts.put(eventId, count);
        Log.i(TAG, "event " + eventId + " #" + count + (attributes == null ? "" : " " + attributes));
    }

    /** One occurrence of the named event with its attributes and a counted value. */
    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        onEvent(context, eventId, attributes);
    }

    private static String pageName(Context context) {
        return context.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(context));
    }
}
