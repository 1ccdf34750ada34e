/*
 * Stand-in for Sensors Analytics' SensorsDataAPI (com.sensorsdata.analytics.android.sdk, served by
 * no registry reachable here; its collector is a vendor service). Written from the app's callers:
 * it builds each event (name, distinct id, time, properties) and writes it to the log under the
 * tag "SensorsDataAPI" instead of sending it to the collector.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class SensorsDataAPI {

    private static final String TAG = "SensorsDataAPI";

    public enum DebugMode {
        DEBUG_OFF, DEBUG_ONLY, DEBUG_AND_TRACK
    }

    public enum AutoTrackEventType {
        APP_START, APP_END, APP_CLICK, APP_VIEW_SCREEN
    }

    private static SensorsDataAPI sInstance;

    private final Context mContext;
    private final String mServerUrl;
    private final DebugMode mDebugMode;
    private final EnumSet<AutoTrackEventType> mAutoTrackTypes = EnumSet.noneOf(AutoTrackEventType.class);
    private final String mAnonymousId = UUID.randomUUID().toString();
    private String mLoginId;

    private SensorsDataAPI(Context context, String serverUrl, DebugMode debugMode) {
        mContext = context == null ? null : context.getApplicationContext();
        mServerUrl = serverUrl;
        mDebugMode = debugMode;
    }

    /** Creates the shared instance on the first call; later calls return that one. */
    public static synchronized SensorsDataAPI sharedInstance(Context context, String serverUrl, DebugMode debugMode) {
        if (sInstance == null) {
            sInstance = new SensorsDataAPI(context, serverUrl, debugMode);
        }
        return sInstance;
    }

    /** The shared instance; before initialisation, one that records nothing. */
    public static synchronized SensorsDataAPI sharedInstance() {
        if (sInstance == null) {
            return new SensorsDataAPI(null, null, DebugMode.DEBUG_OFF);
        }
        return sInstance;
    }

    private boolean isInitialized() {
        return mContext != null;
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypeList) {
        if (eventTypeList != null) {
            mAutoTrackTypes.addAll(eventTypeList);
        }
    }

    boolean isAutoTrackEnabled(AutoTrackEventType type) {
        return isInitialized() && mAutoTrackTypes.contains(type);
    }

    /** An uncaught exception is recorded as an AppCrashed event before the previous handler runs. */
    public void trackAppCrash() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                try {
                    JSONObject properties = new JSONObject();
                    properties.put("app_crashed_reason", Log.getStackTraceString(e));
                    track("AppCrashed", properties);
                } catch (JSONException ignored) {
                }
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    /** Later events carry this login id as their distinct id. */
    public void login(String loginId) {
        if (loginId == null || loginId.length() == 0) {
            return;
        }
        mLoginId = loginId;
        track("$SignUp", null);
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    public void track(String eventName, JSONObject properties) {
        if (!isInitialized() || eventName == null) {
            return;
        }
        try {
            JSONObject event = new JSONObject();
            event.put("event", eventName);
            event.put("distinct_id", mLoginId != null ? mLoginId : mAnonymousId);
            event.put("time", System.currentTimeMillis());
            JSONObject props = new JSONObject();
            if (properties != null) {
                Iterator<String> keys = properties.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    props.put(key, properties.get(key));
                }
            }
            event.put("properties", props);
            Log.i(TAG, event.toString());
        } catch (JSONException e) {
            Log.w(TAG, "event " + eventName + " dropped", e);
        }
    }
}
