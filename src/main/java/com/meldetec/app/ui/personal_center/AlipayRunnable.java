package com.meldetec.app.ui.personal_center;

import com.meldetec.app.ui.fragment.personcenter.PersonalOrderFragment;

/**
 * Runs the Alipay payment on a worker thread, because PayTask.pay blocks until Alipay's flow ends.
 * Alipay's result text goes back to the page's payHandler as message 1, on the main thread.
 */
class AlipayRunnable extends PersonalOrderFragment.AlipayPayRunnable {

    AlipayRunnable(ActivityPersonalOrder activity, String payInfo) {
        super(activity, activity.payHandler, payInfo);
    }
}
