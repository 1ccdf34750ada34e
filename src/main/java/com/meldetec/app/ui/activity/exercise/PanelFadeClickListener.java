package com.meldetec.app.ui.activity.exercise;

import com.meldetec.app.ui.fragment.exercise.DialogConfirmListener;

/**
 * A tap on the shade over the questions closes the grid panel.
 */
class PanelFadeClickListener extends DialogConfirmListener {

    PanelFadeClickListener(ActivityAnswer activity) {
        super(activity.slidingLayout);
    }
}
