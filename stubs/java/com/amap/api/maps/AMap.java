/*
 * Stand-in for AMap's 3D map SDK (com.amap.api.maps, served by no registry reachable here; its
 * map tiles are a vendor service). Written from the app's callers: the map behind a MapView. It
 * keeps the camera (centre and zoom, in the Web Mercator projection), the markers and lines, the
 * info window, the device's own position from a LocationSource, and calls the app's listeners.
 * No tiles are drawn: the MapView paints a plain ground with the tile grid under the overlays.
 */
package com.amap.api.maps;

import android.location.Location;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.OverlayHost;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap implements OverlayHost {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NIGHT = 3;
    public static final int MAP_TYPE_NAVI = 4;

    /** Locate once and move the map's centre to the position. */
    public static final int LOCATION_TYPE_LOCATE = 1;
    /** Keep the map's centre on the position. */
    public static final int LOCATION_TYPE_MAP_FOLLOW = 2;

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 19f;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings(this);
    /** The SDK's initial view: the centre of Beijing at zoom 10. */
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private final List<CameraUpdate> pendingUpdates = new ArrayList<>();
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    Marker infoWindowMarker;
    int mapType = MAP_TYPE_NORMAL;
    MyLocationStyle myLocationStyle;
    Location myLocation;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private boolean movedToFirstFix;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean sourceActive;

    private OnMapTouchListener onMapTouchListener;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMapLoadedListener onMapLoadedListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    InfoWindowAdapter infoWindowAdapter;

    private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location == null) {
                return;
            }
            myLocation = location;
            LatLng here = new LatLng(location.getLatitude(), location.getLongitude());
            if (myLocationType == LOCATION_TYPE_MAP_FOLLOW || !movedToFirstFix) {
                movedToFirstFix = true;
                moveCamera(CameraUpdateFactory.changeLatLng(here));
            } else {
                view.invalidateMap();
            }
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    // ---- projection (Web Mercator; a world of tileSize * 2^zoom pixels) ----

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    static double worldX(double longitude, double size) {
        return (longitude + 180.0) / 360.0 * size;
    }

    static double worldY(double latitude, double size) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double phi = Math.toRadians(lat);
        return (1 - Math.log(Math.tan(phi) + 1 / Math.cos(phi)) / Math.PI) / 2 * size;
    }

    static LatLng fromWorld(double x, double y, double size) {
        double longitude = x / size * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(latitude, longitude);
    }

    double worldSize() {
        return view.tileSize() * Math.pow(2, camera.zoom);
    }

    /** Screen position (x, y) of a point in the map view. */
    float[] toScreen(LatLng point) {
        double size = worldSize();
        double x = worldX(point.longitude, size) - worldX(camera.target.longitude, size) + view.getWidth() / 2.0;
        double y = worldY(point.latitude, size) - worldY(camera.target.latitude, size) + view.getHeight() / 2.0;
        return new float[]{(float) x, (float) y};
    }

    LatLng fromScreen(float x, float y) {
        double size = worldSize();
        double wx = worldX(camera.target.longitude, size) + x - view.getWidth() / 2.0;
        double wy = worldY(camera.target.latitude, size) + y - view.getHeight() / 2.0;
        return fromWorld(wx, wy, size);
    }

    /** Ground metres that one screen pixel spans at the centre. */
    double metersPerPixel() {
        return 40075016.686 * Math.cos(Math.toRadians(camera.target.latitude)) / worldSize();
    }

    // ---- overlays ----

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        view.invalidateMap();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        view.invalidateMap();
        return polyline;
    }

    /** The markers within the map's visible area. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> onScreen = new ArrayList<>();
        for (Marker marker : markers) {
            float[] at = marker.getPosition() == null ? null : toScreen(marker.getPosition());
            if (at != null && marker.isVisible() && at[0] >= 0 && at[1] >= 0 && at[0] <= view.getWidth() && at[1] <= view.getHeight()) {
                onScreen.add(marker);
            }
        }
        return onScreen;
    }

    @Override
    public void overlayChanged() {
        view.invalidateMap();
        if (infoWindowMarker != null) {
            view.requestLayout();
        }
    }

    @Override
    public void showInfoWindow(Marker marker) {
        infoWindowMarker = marker;
        view.showInfoWindow(marker);
    }

    @Override
    public void hideInfoWindow(Marker marker) {
        if (infoWindowMarker == marker) {
            infoWindowMarker = null;
            view.showInfoWindow(null);
        }
    }

    @Override
    public void removeOverlay(Object overlay) {
        markers.remove(overlay);
        polylines.remove(overlay);
        if (overlay == infoWindowMarker) {
            hideInfoWindow(infoWindowMarker);
        }
        view.invalidateMap();
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        if (!pendingUpdates.isEmpty() || (update.needsSize() && (view.getWidth() == 0 || view.getHeight() == 0))) {
            // Fitting a box needs the map's size: wait for the first layout.
            pendingUpdates.add(update);
            return;
        }
        camera = update.apply(camera, view.getWidth(), view.getHeight(), view.tileSize());
        view.cameraMoved();
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(camera);
            onCameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    /**
     * Moves the camera at once through moveCamera, with no animation and a single onCameraChange
     * call followed by onCameraChangeFinish, whereas the SDK animates the move over time.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    void sizeKnown() {
        List<CameraUpdate> updates = new ArrayList<>(pendingUpdates);
        pendingUpdates.clear();
        for (CameraUpdate update : updates) {
            moveCamera(update);
        }
    }

    /** A drag of the map by (dx, dy) screen pixels. */
    void panBy(float dx, float dy) {
        LatLng target = fromScreen(view.getWidth() / 2f - dx, view.getHeight() / 2f - dy);
        camera = new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
        view.cameraMoved();
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(camera);
        }
    }

    void panFinished() {
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    // ---- settings ----

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    void uiChanged() {
        view.uiChanged();
    }

    public void setMapType(int type) {
        mapType = type;
        view.invalidateMap();
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        view.invalidateMap();
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public void setLocationSource(LocationSource source) {
        if (sourceActive && locationSource != null) {
            locationSource.deactivate();
            sourceActive = false;
        }
        locationSource = source;
        updateLocationSource();
    }

    /** true: the map asks its LocationSource for positions and shows the device's own one. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateLocationSource();
        view.invalidateMap();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    void updateLocationSource() {
        boolean wanted = myLocationEnabled && locationSource != null && view.isResumedOrCreated();
        if (wanted && !sourceActive) {
            sourceActive = true;
            locationSource.activate(myLocationListener);
        } else if (!wanted && sourceActive) {
            sourceActive = false;
            if (locationSource != null) {
                locationSource.deactivate();
            }
        }
    }

    void moveToMyLocation() {
        if (myLocation != null) {
            animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(myLocation.getLatitude(), myLocation.getLongitude())));
        }
    }

    // ---- listeners ----

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        onMapTouchListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    void dispatchTouch(MotionEvent event) {
        if (onMapTouchListener != null) {
            onMapTouchListener.onTouch(event);
        }
    }

    void dispatchMapLoaded() {
        if (onMapLoadedListener != null) {
            onMapLoadedListener.onMapLoaded();
        }
    }

    /** A tap on a marker: its listener first; unless that consumed it, centre it and show its window. */
    void dispatchMarkerClick(Marker marker) {
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
            return;
        }
        animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
        marker.showInfoWindow();
    }

    void dispatchInfoWindowClick(Marker marker) {
        if (onInfoWindowClickListener != null) {
            onInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
