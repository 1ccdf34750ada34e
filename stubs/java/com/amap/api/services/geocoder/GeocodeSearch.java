/*
 * Stand-in for AMap's search SDK (com.amap.api.services, served by no registry reachable here;
 * its search is a vendor service). Written from the app's callers: finds the address at a point. The
 * search runs on a worker thread with the platform's Geocoder and answers on the main thread:
 * code 1000 with the address (null when none was found), 1804 when no address service could be
 * reached, 1900 for any other failure.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeocodeSearch {
    /** Coordinates in AMap's system (GCJ-02). */
    public static final String AMAP = "autonavi";
    /** Coordinates from GPS (WGS-84). */
    public static final String GPS = "gps";

    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_NETWORK_ERROR = 1804;
    public static final int CODE_UNKNOWN_ERROR = 1900;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RegeocodeAddress address = null;
                int code;
                try {
                    if (!Geocoder.isPresent()) {
                        throw new IOException("no address service");
                    }
                    List<Address> found = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(query.getPoint().getLatitude(), query.getPoint().getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        Address a = found.get(0);
                        StringBuilder line = new StringBuilder();
                        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                            line.append(a.getAddressLine(i));
                        }
                        address = new RegeocodeAddress(line.toString(), a.getAdminArea(), a.getLocality(), a.getSubLocality());
                    }
                    code = CODE_SUCCESS;
                } catch (IOException e) {
                    code = CODE_NETWORK_ERROR;
                } catch (RuntimeException e) {
                    code = CODE_UNKNOWN_ERROR;
                }
                final RegeocodeResult result = code == CODE_SUCCESS ? new RegeocodeResult(query, address) : null;
                final int rCode = code;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRegeocodeSearched(result, rCode);
                        }
                    }
                });
            }
        }, "GeocodeSearch").start();
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
