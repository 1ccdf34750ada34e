package com.meldetec.app.ui.fragment.mine;

import com.meldetec.app.ui.personal_center.CancelListener;

/**
 * "取消" of the prompt about turning on location: the prompt closes itself.
 */
class SingleConfirmClickListener extends CancelListener {

    SingleConfirmClickListener(ChooseCityFragment fragment) {
        super(fragment);
    }
}
