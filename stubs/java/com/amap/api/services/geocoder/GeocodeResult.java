/*
 * Stand-in for AMap's search SDK (com.amap.api.services, served by no registry reachable here;
 * its search is a vendor service). Written from the app's callers: the places found for an address text.
 */
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
    private final List<GeocodeAddress> addresses;

    GeocodeResult(List<GeocodeAddress> addresses) {
        this.addresses = addresses;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return addresses;
    }
}
