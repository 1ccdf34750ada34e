package com.meldetec.app.ui.fragment.login;

import com.core.wigets.TextWatcherExt;

/**
 * ForgetPwdFragment's watcher on the code field; like the main version's reset screen's watcher, it acts on no change.
 */
class ForgetPwdCodeWatcher extends TextWatcherExt {

    ForgetPwdCodeWatcher(ForgetPwdFragment fragment) {
    }
}
