package com.meldetec.app.ui.fragment.mine;

import android.view.View;

/**
 * The free-study page's own back row: closes the page.
 */
class BackClickListener implements View.OnClickListener {

    private final FreeStudyFragment fragment;

    BackClickListener(FreeStudyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
