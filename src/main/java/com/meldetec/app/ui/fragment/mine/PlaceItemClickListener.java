package com.meldetec.app.ui.fragment.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.meldetec.app.bean.PlaceInfo;

import navigation.Navigator;

/**
 * A tapped training place opens its detail page (34) with the school_code and school_name that
 * PlaceDetailFragment reads, as the map's info windows do (TrainCarPlaceFragment, MineApplyFragment 1-3).
 */
class PlaceItemClickListener implements AdapterView.OnItemClickListener {

    final Fragment fragment;

    PlaceItemClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PlaceInfo.DrivingDataBean place = (PlaceInfo.DrivingDataBean) parent.getItemAtPosition(position);
        Bundle bundle = new Bundle();
        bundle.putString("school_code", place.getSchool_code());
        bundle.putString("school_name", place.getName());
        Navigator.open(fragment.getActivity(), 34, bundle);
    }
}
