package com.meldetec.app.ui.fragment.personcenter;

import com.meldetec.app.ui.fragment.course.OrderSuccessClickListener;

/**
 * The nickname page's own back button: leaves the page unsaved.
 */
class CancelClickListener extends OrderSuccessClickListener {

    CancelClickListener(ChangeNickFragment fragment) {
        super(fragment);
    }
}
