package com.meldetec.app.ui.fragment.mine;

import com.meldetec.app.ui.personal_center.CancelListener;

/**
 * "确认" of the "city not yet open" message: the message closes itself.
 */
class CityNotOpenConfirmListener extends CancelListener {

    CityNotOpenConfirmListener(ChooseCityFragment fragment) {
        super(fragment);
    }
}
