/*
 * Stand-in for AMap's location SDK (com.amap.api.location, served by no registry reachable here;
 * its positioning is a vendor service). Written from the app's callers: it asks the platform's
 * LocationManager for positions (GPS and/or network, by the option's mode), looks the address up
 * with the platform Geocoder when the option wants one, and hands each answer to its listeners on
 * the main thread. Without a location permission the answer is error 12; when no provider gives a
 * position within the option's time-out, error 13. It makes up no position.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapLocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new CopyOnWriteArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private LocationManager locationManager;
    private boolean started;
    private boolean answered;
    /** Bumped on every start and stop, so answers of an earlier run are dropped. */
    private int run;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (started && !answered) {
                answered = true;
                if (option.isOnceLocation()) {
                    stopLocation();
                }
                deliver(AMapLocation.error(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES,
                        "no position from any location provider"), run);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        removeUpdates();
        run++;
        started = true;
        answered = false;
        if (!hasPermission()) {
            answered = true;
            started = false;
            deliver(AMapLocation.error(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION,
                    "location permission not granted"), run);
            return;
        }
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = providers();
        Location best = null;
        for (String provider : providers) {
            Location last;
            try {
                last = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                last = null;
            }
            if (last != null && (option.isMockEnable() || !last.isFromMockProvider())
                    && (best == null || last.getTime() > best.getTime())) {
                best = last;
            }
        }
        if (!option.isOnceLocation() || best == null) {
            for (String provider : providers) {
                try {
                    locationManager.requestLocationUpdates(provider, option.getInterval(), 0f,
                            platformListener, Looper.getMainLooper());
                } catch (SecurityException | IllegalArgumentException ignored) {
                }
            }
        }
        if (best != null) {
            onFix(best);
        } else {
            // The SDK uses the option's HTTP time-out for its own network request; here it bounds
            // the wait for a first platform fix, and when no fix comes in time, error 13 goes out.
            handler.postDelayed(timeout, option.getHttpTimeOut());
        }
    }

    public void stopLocation() {
        started = false;
        run++;
        removeUpdates();
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private void removeUpdates() {
        handler.removeCallbacks(timeout);
        if (locationManager != null) {
            locationManager.removeUpdates(platformListener);
        }
    }

    private boolean hasPermission() {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** The enabled providers the mode allows, in the order they are preferred. */
    private List<String> providers() {
        List<String> wanted = new ArrayList<>();
        switch (option.getLocationMode()) {
            case Device_Sensors:
                wanted.add(LocationManager.GPS_PROVIDER);
                break;
            case Battery_Saving:
                wanted.add(LocationManager.NETWORK_PROVIDER);
                break;
            default:
                if (option.isGpsFirst()) {
                    wanted.add(LocationManager.GPS_PROVIDER);
                    wanted.add(LocationManager.NETWORK_PROVIDER);
                } else {
                    wanted.add(LocationManager.NETWORK_PROVIDER);
                    wanted.add(LocationManager.GPS_PROVIDER);
                }
                break;
        }
        List<String> enabled = new ArrayList<>();
        for (String provider : wanted) {
            if (locationManager.isProviderEnabled(provider)) {
                enabled.add(provider);
            }
        }
        return enabled;
    }

    private void onFix(Location location) {
        if (!started || (option.isOnceLocation() && answered)) {
            return;
        }
        answered = true;
        handler.removeCallbacks(timeout);
        final int thisRun = run;
        if (option.isOnceLocation()) {
            started = false;
            removeUpdates();
        }
        final AMapLocation result = new AMapLocation(location);
        if (!option.isNeedAddress() || !Geocoder.isPresent()) {
            deliver(result, thisRun);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                fillAddress(result);
                deliver(result, thisRun);
            }
        }, "AMapLocationClient-address").start();
    }

    private void fillAddress(AMapLocation result) {
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(result.getLatitude(), result.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                StringBuilder line = new StringBuilder();
                for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                    line.append(a.getAddressLine(i));
                }
                result.setAddressParts(a.getCountryName(), a.getAdminArea(), a.getLocality(),
                        a.getSubLocality(), a.getThoroughfare(), a.getFeatureName(), line.toString());
            }
        } catch (IOException | IllegalArgumentException ignored) {
            // No address service: the fix goes out without an address.
        }
    }

    private void deliver(final AMapLocation location, final int forRun) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Answers of a run that was stopped or restarted since are dropped.
                if (forRun != run) {
                    return;
                }
                for (AMapLocationListener listener : listeners) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
