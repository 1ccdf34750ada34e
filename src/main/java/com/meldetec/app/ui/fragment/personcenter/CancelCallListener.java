package com.meldetec.app.ui.fragment.personcenter;

import com.meldetec.app.ui.personal_center.CancelListener;

/**
 * "取消" in the contact page's call prompt: nothing more (the prompt closes itself).
 */
class CancelCallListener extends CancelListener {

    CancelCallListener(PersonalContactFragment fragment) {
        super(fragment);
    }
}
