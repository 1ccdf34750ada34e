package com.meldetec.app.ui.fragment.mine;

import android.view.View;

/**
 * "确认" of the prompt about turning on location: opens the app's page in the system settings.
 */
class LocationSettingsClickListener implements View.OnClickListener {

    private final ChooseCityFragment fragment;

    LocationSettingsClickListener(ChooseCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(fragment.createAppSettingsIntent(fragment.getActivity()));
    }
}
