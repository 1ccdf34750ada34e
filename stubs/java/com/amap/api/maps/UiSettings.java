/*
 * Stand-in for AMap's 3D map SDK (com.amap.api.maps, served by no registry reachable here; its
 * map tiles are a vendor service). Written from the app's callers: which controls and gestures the map offers.
 */
package com.amap.api.maps;

public final class UiSettings {
    private final AMap map;
    private boolean zoomControlsEnabled = true;
    private boolean myLocationButtonEnabled;
    private boolean scaleControlsEnabled;
    private boolean rotateGesturesEnabled = true;
    private int logoPosition = AMapOptions.LOGO_POSITION_BOTTOM_LEFT;

    UiSettings(AMap map) {
        this.map = map;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        map.uiChanged();
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
        map.uiChanged();
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    /** The map never turns, so the compass (shown only when it is turned) stays hidden. */
    public void setCompassEnabled(boolean enabled) {
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
        map.uiChanged();
    }

    public boolean isScaleControlsEnabled() {
        return scaleControlsEnabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public void setLogoPosition(int position) {
        logoPosition = position;
        map.uiChanged();
    }

    public int getLogoPosition() {
        return logoPosition;
    }
}
