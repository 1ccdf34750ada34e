package com.meldetec.app.ui.fragment.mine;

import android.view.View;

/**
 * "取消" of the prompt about turning on location: the prompt closes itself.
 */
class SingleConfirmClickListener implements View.OnClickListener {

    private final ChooseCityFragment fragment;

    SingleConfirmClickListener(ChooseCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
