package com.meldetec.app.ui.fragment.mine;

import com.amap.api.maps.AMap;

/**
 * Once the map has loaded, the centre marker goes to the middle of the view.
 */
class PlaceMapLoadedListener implements AMap.OnMapLoadedListener {

    final PlaceMapFragment fragment;

    PlaceMapLoadedListener(PlaceMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapLoaded() {
        fragment.centerMarker.setPosition(fragment.aMap.getCameraPosition().target);
    }
}
