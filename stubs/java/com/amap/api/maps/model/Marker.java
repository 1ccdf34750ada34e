/*
 * Stand-in for AMap's 3D map SDK (com.amap.api.maps, served by no registry reachable here; its
 * map tiles are a vendor service). Written from the app's callers: a marker on the map; a tap on it goes to
 * the map's marker click listener, and it can show an info window above it.
 */
package com.amap.api.maps.model;

public final class Marker {
    private final OverlayHost host;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private Object object;
    private boolean visible = true;

    public Marker(OverlayHost host, MarkerOptions options) {
        this.host = host;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon() != null ? options.getIcon() : BitmapDescriptorFactory.defaultMarker();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        host.overlayChanged();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        host.overlayChanged();
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        host.overlayChanged();
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isVisible() {
        return visible;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }

    public void remove() {
        host.removeOverlay(this);
    }

    public void destroy() {
        remove();
    }
}
