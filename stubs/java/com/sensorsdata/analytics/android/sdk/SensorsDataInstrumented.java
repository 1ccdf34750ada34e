/*
 * Stand-in for Sensors Analytics' SensorsDataInstrumented (com.sensorsdata.analytics.android.sdk,
 * served by no registry reachable here): marks a listener method whose click is reported through
 * SensorsDataAutoTrackHelper.
 */
package com.sensorsdata.analytics.android.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface SensorsDataInstrumented {
}
