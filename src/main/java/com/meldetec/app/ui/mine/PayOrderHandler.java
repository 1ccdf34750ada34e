package com.meldetec.app.ui.mine;

import com.meldetec.app.ui.fragment.mine.PayOrderFragment;

/**
 * Receives Alipay's result text from AlipayRunnable (message 1). Only "9000" (paid) goes on to
 * scheduleRefresh; "8000" (still confirming) and failures are told to the user, as
 * PayOrderFragment's handler does.
 */
class PayOrderHandler extends PayOrderFragment.PayHandler {

    final ActivityPayOrder activity;

    PayOrderHandler(ActivityPayOrder activity) {
        super(null); // no fragment: paid() below is the activity's
        this.activity = activity;
    }

    @Override
    protected void paid() {
        activity.scheduleRefresh();
    }
}
