package com.meldetec.app.ui.fragment.personcenter;

import com.meldetec.app.ui.fragment.login.LoginLongClickListener;

/**
 * Long press on the contact page's address and phone area: not consumed (as the old login page's long press).
 */
class ContactLongClickListener extends LoginLongClickListener {

    ContactLongClickListener(PersonalContactFragment fragment) {
        super(fragment);
    }
}
