/*
 * Stand-in for AMap's 3D map SDK (com.amap.api.maps, served by no registry reachable here; its
 * map tiles are a vendor service). Written from the app's callers: the map that draws markers and lines
 * (the stand-in's own link between them and their AMap).
 */
package com.amap.api.maps.model;

public interface OverlayHost {
    void overlayChanged();

    void showInfoWindow(Marker marker);

    void hideInfoWindow(Marker marker);

    void removeOverlay(Object overlay);
}
