/*
 * Stand-in for AMap's search SDK (com.amap.api.services, served by no registry reachable here;
 * its search is a vendor service). Written from the app's callers: the answer to a RegeocodeQuery; its
 * address is null when nothing was found at the point.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeQuery query;
    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        this.query = query;
        this.address = address;
    }

    public RegeocodeQuery getRegeocodeQuery() {
        return query;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
