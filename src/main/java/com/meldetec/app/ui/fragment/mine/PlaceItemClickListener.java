package com.meldetec.app.ui.fragment.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.meldetec.app.bean.PlaceInfo;
import com.meldetec.app.ui.adapter.PlaceInfoAdapter;

import navigation.Navigator;

/**
 * A tapped training place opens its detail page (34) with the school_code and school_name that
 * PlaceDetailFragment reads, as the map's info windows do.
 */
class PlaceItemClickListener implements AdapterView.OnItemClickListener {

    final TrainCarPlaceFragment fragment;

    PlaceItemClickListener(TrainCarPlaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PlaceInfo.DrivingDataBean place = ((PlaceInfoAdapter) parent.getAdapter()).getItems().get(position);
        Bundle bundle = new Bundle();
        bundle.putString("school_code", place.getSchool_code());
        bundle.putString("school_name", place.getName());
        Navigator.open(fragment.getActivity(), 34, bundle);
    }
}
