package com.meldetec.app.ui.mine;

import com.meldetec.app.ui.personal_center.CancelListener;

/**
 * The OK of the package screen's message dialog: the dialog closes and the screen stays.
 */
class ComboDialogClickListener extends CancelListener {

    ComboDialogClickListener(ActivityComboDetail activity) {
        super(activity);
    }
}
