package analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the app's named events (page shows, button taps) with Umeng.
 */
public class AnalyticsTracker {

    private static final AnalyticsTracker instance = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    public void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * The event with its attributes, e.g. which button or which lesson.
     */
    public void onEvent(Context context, String eventId, Map<String, String> params) {
        MobclickAgent.onEvent(context, eventId, params);
    }

    /**
     * The attributes of a tap on a titled item (a home action button): its title.
     */
    public static Map<String, String> buildParams(String title) {
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        return params;
    }

    /**
     * The attributes of an event with one named attribute.
     */
    public static Map<String, String> buildParams(String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        return params;
    }
}
