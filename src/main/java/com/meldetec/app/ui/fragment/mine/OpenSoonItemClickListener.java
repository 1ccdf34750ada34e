package com.meldetec.app.ui.fragment.mine;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a city that opens soon: it can't be chosen yet, so nothing happens. The activity pages'
 * first combo-list listeners, which they replace at once, are the same.
 */
class OpenSoonItemClickListener implements AdapterView.OnItemClickListener {

    OpenSoonItemClickListener(Object owner) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
