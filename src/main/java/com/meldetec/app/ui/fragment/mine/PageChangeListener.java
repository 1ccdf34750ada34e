package com.meldetec.app.ui.fragment.mine;

import android.view.View;

/**
 * "确认" of the "city not yet open" message: the message closes itself.
 */
class PageChangeListener implements View.OnClickListener {

    private final ChooseCityFragment fragment;

    PageChangeListener(ChooseCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
