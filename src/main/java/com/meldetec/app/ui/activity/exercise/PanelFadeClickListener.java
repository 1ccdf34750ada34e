package com.meldetec.app.ui.activity.exercise;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * A tap on the shade over the questions closes the grid panel.
 */
class PanelFadeClickListener implements View.OnClickListener {

    private final ActivityAnswer activity;

    PanelFadeClickListener(ActivityAnswer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }
}
