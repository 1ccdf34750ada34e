package com.meldetec.app.ui.fragment.mine;

import com.core.wigets.TextWatcherExt;

/**
 * Watches the invite page's code field. The page's views and values are private to it, so the
 * watcher changes none of them; the code is checked when the user taps the check button.
 */
class InviteCodeWatcher extends TextWatcherExt {

    InviteCodeWatcher(InviteFragment fragment) {
    }
}
