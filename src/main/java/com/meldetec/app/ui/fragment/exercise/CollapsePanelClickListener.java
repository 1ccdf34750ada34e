package com.meldetec.app.ui.fragment.exercise;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * A tap on the faded area above the exam's open panel closes the panel (as on the practice pages,
 * whose listeners extend it).
 */
public class CollapsePanelClickListener implements View.OnClickListener {

    private final SlidingUpPanelLayout panel;

    CollapsePanelClickListener(ExamAnswerFragment fragment) {
        this(fragment.slidingLayout);
    }

    public CollapsePanelClickListener(SlidingUpPanelLayout panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }
}
