/*
 * Stand-in for AMap's 3D map SDK (com.amap.api.maps, served by no registry reachable here; its
 * map tiles are a vendor service). Written from the app's callers: a change of where the map looks.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {

    CameraUpdate() {
    }

    /** Whether the change needs the map's size (fitting a box into it). */
    boolean needsSize() {
        return false;
    }

    abstract CameraPosition apply(CameraPosition current, int width, int height, float tileSize);
}
