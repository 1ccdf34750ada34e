/*
 * Stand-in for AMap's location SDK (com.amap.api.location, served by no registry reachable here;
 * its positioning is a vendor service): receives each answer of an AMapLocationClient.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
