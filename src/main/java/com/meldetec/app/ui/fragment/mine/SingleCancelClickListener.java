package com.meldetec.app.ui.fragment.mine;

import android.view.View;

/**
 * A tap on a city that opens soon: it can't be chosen yet, so nothing happens.
 */
class SingleCancelClickListener implements android.widget.AdapterView.OnItemClickListener {

    private final ChooseCityFragment fragment;

    SingleCancelClickListener(ChooseCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
    }
}
