package app.common;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.meldetec.app.service.LocationService;

/**
 * Asks LocationService for a fix. The next fix arrives through MessageDispatcher with what set to
 * the given message id and the AMapLocation (or null) as obj.
 */
public class LocationRequestHelper {

    public static void requestLocation(Context context, int msgId) {
        Intent intent = new Intent(context, LocationService.class);
        intent.putExtra("msgId", msgId);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void stopLocation(Context context) {
        context.stopService(new Intent(context, LocationService.class));
    }
}
