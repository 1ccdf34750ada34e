package com.meldetec.app.ui.mine;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Runs the Alipay payment on a worker thread, because PayTask.pay blocks until Alipay's flow ends.
 * Alipay's result text goes back to the screen's handler as message 1.
 */
class AlipayRunnable implements Runnable {

    final ActivityPayOrder activity;
    final String payInfo;

    AlipayRunnable(ActivityPayOrder activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        PayTask payTask = new PayTask(activity);
        String result = payTask.pay(payInfo, true);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}
