package com.meldetec.app.ui.activity.exercise;

import com.meldetec.app.ui.fragment.exercise.CollapsePanelClickListener;

/**
 * A tap on the shade over the questions closes the grid panel.
 */
class PanelFadeClickListener extends CollapsePanelClickListener {

    PanelFadeClickListener(ActivityAnswer activity) {
        super(activity.slidingLayout);
    }
}
