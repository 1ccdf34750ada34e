package com.meldetec.app.ui.mine;

import android.view.View;

/**
 * The OK of the package screen's message dialog: the dialog closes and the screen stays.
 */
class ComboDialogClickListener implements View.OnClickListener {

    final ActivityComboDetail activity;

    ComboDialogClickListener(ActivityComboDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
