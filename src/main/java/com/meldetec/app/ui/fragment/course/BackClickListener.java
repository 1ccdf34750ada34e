package com.meldetec.app.ui.fragment.course;

import android.view.View;

/**
 * The choose-coach page's title back view: closes the page (and, outside choose-coach mode 1, the
 * booking page under it).
 */
class BackClickListener implements View.OnClickListener {

    private final ChooseCoachFragment fragment;

    BackClickListener(ChooseCoachFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closeFragment();
    }
}
