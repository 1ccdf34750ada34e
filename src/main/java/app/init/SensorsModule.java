/*
 * Startup module that initializes the analytics SDK with the application, a fixed server endpoint
 * and debug mode off. It then turns on automatic tracking of app start, app end, screen views and
 * clicks, plus crash tracking. The first call must come first because the later calls use the
 * shared instance it creates, and any exception from the tracking setup is ignored.
 */
package app.init;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

public class SensorsModule extends AppModule {
    final String serverUrl = "https://sa.example:8106/sa?project=production";
    final SensorsDataAPI.DebugMode debugMode = SensorsDataAPI.DebugMode.DEBUG_OFF;

    @Override
    public void init() {
        //初始化 SDK
        SensorsDataAPI.sharedInstance(app, serverUrl, debugMode);
        try {
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);
            SensorsDataAPI.sharedInstance().trackAppCrash();
        } catch (Exception ignore) {
        }
    }
}
