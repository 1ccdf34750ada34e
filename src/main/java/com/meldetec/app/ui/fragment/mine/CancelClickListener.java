package com.meldetec.app.ui.fragment.mine;

import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.ui.personal_center.CancelListener;

/**
 * "Switch account?" declined on the sign-up confirmation: the dialog closes and the form stays (also
 * MineApplyFragment3's service-phone dialog, whose CancelListener extends it).
 */
class CancelClickListener extends CancelListener {

    CancelClickListener(LoadNetFragment fragment) {
        super(fragment);
    }
}
