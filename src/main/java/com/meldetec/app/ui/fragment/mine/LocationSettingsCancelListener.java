package com.meldetec.app.ui.fragment.mine;

import com.meldetec.app.ui.personal_center.CancelListener;

/**
 * "取消" of the prompt about turning on location: the prompt closes itself.
 */
class LocationSettingsCancelListener extends CancelListener {

    LocationSettingsCancelListener(ChooseCityFragment fragment) {
        super(fragment);
    }
}
