/*
 * Stand-in for AMap's 3D map SDK (com.amap.api.maps, served by no registry reachable here; its
 * map tiles are a vendor service). Written from the app's callers: a line drawn through points on the map.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final OverlayHost host;
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final BitmapDescriptor customTexture;

    public Polyline(OverlayHost host, PolylineOptions options) {
        this.host = host;
        this.points = new ArrayList<>(options.getPoints());
        this.width = options.getWidth();
        this.color = options.getColor();
        this.customTexture = options.getCustomTexture();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public BitmapDescriptor getCustomTexture() {
        return customTexture;
    }

    public void remove() {
        host.removeOverlay(this);
    }
}
