package com.meldetec.app.application;

import io.rong.imkit.RongIM;

/**
 * Keeps the chat's pending location request while the map screen picks a place: the chat stores
 * the callback, the map screen answers it.
 */
public class AppLocationHolder {

    private static final AppLocationHolder instance = new AppLocationHolder();

    private RongIM.LocationProvider.LocationCallback locationCallback;

    public static AppLocationHolder getInstance() {
        return instance;
    }

    public RongIM.LocationProvider.LocationCallback getLocationCallback() {
        return locationCallback;
    }

    public void setLocationCallback(RongIM.LocationProvider.LocationCallback locationCallback) {
        this.locationCallback = locationCallback;
    }
}
