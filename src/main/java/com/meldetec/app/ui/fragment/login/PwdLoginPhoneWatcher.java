package com.meldetec.app.ui.fragment.login;

import com.core.wigets.TextWatcherExt;

/**
 * LoginFragment1's watcher on the phone field; like the older password login screen's
 * (ui.activity.ActivityPwdLogin), it acts on no change.
 */
class PwdLoginPhoneWatcher extends TextWatcherExt {

    PwdLoginPhoneWatcher(LoginFragment1 fragment) {
    }
}
