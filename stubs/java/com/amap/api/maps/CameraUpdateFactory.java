/*
 * Stand-in for AMap's 3D map SDK (com.amap.api.maps, served by no registry reachable here; its
 * map tiles are a vendor service). Written from the app's callers: makes the changes of where the map looks.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Moves the centre to the point and keeps the zoom. */
    public static CameraUpdate changeLatLng(final LatLng latLng) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height, float tileSize) {
                return new CameraPosition(latLng, current.zoom, current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height, float tileSize) {
                return new CameraPosition(latLng, AMap.clampZoom(zoom), current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height, float tileSize) {
                return new CameraPosition(current.target, AMap.clampZoom(zoom), current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1f);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1f);
    }

    public static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height, float tileSize) {
                return new CameraPosition(current.target, AMap.clampZoom(current.zoom + amount), current.tilt, current.bearing);
            }
        };
    }

    /** Centres the box and takes the largest zoom at which it fits, padding px from each edge. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            boolean needsSize() {
                return true;
            }

            @Override
            CameraPosition apply(CameraPosition current, int width, int height, float tileSize) {
                double x1 = AMap.worldX(bounds.southwest.longitude, tileSize);
                double x2 = AMap.worldX(bounds.northeast.longitude, tileSize);
                double y1 = AMap.worldY(bounds.northeast.latitude, tileSize);
                double y2 = AMap.worldY(bounds.southwest.latitude, tileSize);
                double spanX = Math.max(x2 - x1, 1e-9);
                double spanY = Math.max(y2 - y1, 1e-9);
                double fitX = Math.max(1, width - 2 * padding) / spanX;
                double fitY = Math.max(1, height - 2 * padding) / spanY;
                float zoom = AMap.clampZoom((float) (Math.log(Math.min(fitX, fitY)) / Math.log(2)));
                LatLng centre = AMap.fromWorld((x1 + x2) / 2, (y1 + y2) / 2, tileSize);
                return new CameraPosition(centre, zoom, current.tilt, current.bearing);
            }
        };
    }
}
