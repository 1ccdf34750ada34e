package com.meldetec.app.ui.fragment.login;

import com.core.wigets.TextWatcherExt;

/**
 * LoginFragment's watcher on the phone field; like the main version's reset screen's watcher, it acts on no change.
 */
class LoginPhoneWatcher extends TextWatcherExt {

    LoginPhoneWatcher(LoginFragment fragment) {
    }
}
