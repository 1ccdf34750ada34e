/*
 * Stand-in for Sensors Analytics' SensorsDataAutoTrackHelper (com.sensorsdata.analytics.android.sdk,
 * served by no registry reachable here). Written from the app's callers: each instrumented click
 * becomes an $AppClick event (screen, element id, element text) when click auto-tracking is on.
 */
package com.sensorsdata.analytics.android.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsDataAutoTrackHelper {

    private SensorsDataAutoTrackHelper() {
    }

    public static void trackViewOnClick(View view) {
        if (view == null || !enabled()) {
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            putScreen(properties, view.getContext());
            putElement(properties, view);
        } catch (JSONException ignored) {
        }
        SensorsDataAPI.sharedInstance().track("$AppClick", properties);
    }

    public static void trackListView(AdapterView<?> adapterView, View view, int position) {
        if (adapterView == null || !enabled()) {
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            putScreen(properties, adapterView.getContext());
            putElement(properties, adapterView);
            properties.put("$element_position", String.valueOf(position));
            if (view instanceof TextView) {
                properties.put("$element_content", ((TextView) view).getText().toString());
            }
        } catch (JSONException ignored) {
        }
        SensorsDataAPI.sharedInstance().track("$AppClick", properties);
    }

    public static void trackDialog(DialogInterface dialogInterface, int whichButton) {
        if (dialogInterface == null || !enabled()) {
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            if (dialogInterface instanceof Dialog) {
                putScreen(properties, ((Dialog) dialogInterface).getContext());
            }
            properties.put("$element_type", "Dialog");
            properties.put("$element_position", String.valueOf(whichButton));
        } catch (JSONException ignored) {
        }
        SensorsDataAPI.sharedInstance().track("$AppClick", properties);
    }

    private static boolean enabled() {
        return SensorsDataAPI.sharedInstance().isAutoTrackEnabled(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
    }

    private static void putScreen(JSONObject properties, Context context) throws JSONException {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            properties.put("$screen_name", context.getClass().getCanonicalName());
        }
    }

    private static void putElement(JSONObject properties, View view) throws JSONException {
        properties.put("$element_type", view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                properties.put("$element_id", view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException ignored) {
            }
        }
        if (view instanceof TextView) {
            properties.put("$element_content", ((TextView) view).getText().toString());
        }
    }
}
