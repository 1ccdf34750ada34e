package com.meldetec.app.ui.fragment.course;

import com.meldetec.app.ui.activity.SubActivity;

/**
 * The choose-coach page's back key: closes the page as its title back view does.
 */
class BackPressedListener implements SubActivity.OnBackPressedListener {

    private final ChooseCoachFragment fragment;

    BackPressedListener(ChooseCoachFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackPressed() {
        fragment.closeFragment();
    }
}
