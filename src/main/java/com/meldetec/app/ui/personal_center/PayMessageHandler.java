package com.meldetec.app.ui.personal_center;

import com.meldetec.app.ui.fragment.personcenter.PersonalOrderFragment;

/**
 * Receives Alipay's result text from AlipayRunnable (message 1). Alipay's own status is not taken
 * as paid: the page always asks the server for the result (queryAlipayResult), and only the
 * server's answer counts. "8000" (still confirming) and failures are told to the user first, as
 * PersonalOrderFragment's handler does.
 */
class PayMessageHandler extends PersonalOrderFragment.PayResultHandler {

    final ActivityPersonalOrder activity;

    PayMessageHandler(ActivityPersonalOrder activity) {
        super(null); // no fragment: queryResult() below is the activity's
        this.activity = activity;
    }

    @Override
    protected void queryResult() {
        activity.queryAlipayResult();
    }
}
