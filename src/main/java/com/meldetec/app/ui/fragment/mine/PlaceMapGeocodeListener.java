/*
 * Only the point-to-address lookup is used. Its reply sets the centre marker's title, and the
 * address-to-point callback does nothing.
 */
package com.meldetec.app.ui.fragment.mine;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * The address found for the place point becomes the centre marker's title.
 */
class PlaceMapGeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {

    final PlaceMapFragment fragment;

    PlaceMapGeocodeListener(PlaceMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // A failed code, or a reply without an address, leaves the marker's earlier title as it
        // was.
        if (rCode == GeocodeSearch.CODE_SUCCESS && result != null && result.getRegeocodeAddress() != null) {
            fragment.centerMarker.setTitle(result.getRegeocodeAddress().getFormatAddress());
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }
}
