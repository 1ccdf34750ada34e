package com.meldetec.app.ui.mine;

import com.meldetec.app.ui.fragment.personcenter.PersonalOrderFragment;

/**
 * Runs the Alipay payment on a worker thread, because PayTask.pay blocks until Alipay's flow ends.
 * Alipay's result text goes back to the screen's handler as message 1.
 */
class AlipayRunnable extends PersonalOrderFragment.AlipayPayRunnable {

    AlipayRunnable(ActivityPayOrder activity, String payInfo) {
        super(activity, activity.handler, payInfo);
    }
}
