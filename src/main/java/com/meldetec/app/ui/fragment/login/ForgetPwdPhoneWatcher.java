package com.meldetec.app.ui.fragment.login;

import com.core.wigets.TextWatcherExt;

/**
 * ForgetPwdFragment's watcher on the phone and both password fields; like the main version's reset screen's watcher, it acts on no change.
 */
class ForgetPwdPhoneWatcher extends TextWatcherExt {

    ForgetPwdPhoneWatcher(ForgetPwdFragment fragment) {
    }
}
