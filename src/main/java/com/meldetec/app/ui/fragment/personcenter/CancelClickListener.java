package com.meldetec.app.ui.fragment.personcenter;

import android.view.View;

/**
 * The nickname page's own back button: leaves the page unsaved.
 */
class CancelClickListener implements View.OnClickListener {

    private final ChangeNickFragment fragment;

    CancelClickListener(ChangeNickFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
