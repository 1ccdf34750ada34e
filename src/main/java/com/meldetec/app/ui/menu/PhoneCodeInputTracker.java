/*
 * Sends two input-tracking events for a trial-lesson page, one for the phone field and one for the
 * code field, and sends both again each time the host activity restarts. Each event carries fixed
 * labels and an empty page source.
 */
package com.meldetec.app.ui.menu;

import android.app.Activity;

import app.mvp.BaseActivityPresenter;

import com.meldetec.app.track.TrackInputClick;

public class PhoneCodeInputTracker extends BaseActivityPresenter<Activity> {

    //输入手机号
    public void trackPhoneInput() {
        TrackInputClick.track(new TrackInputClick.Builder()
                .input_type("试学")
                .page_source("")
                .input_module("试学")
                .input_name("输入手机号")
                .input_content_type("输入手机号")
                .build());
    }

    //输入验证码
    public void trackCodeInput() {
        TrackInputClick.track(new TrackInputClick.Builder()
                .input_type("试学")
                .page_source("")
                .input_module("试学")
                .input_name("输入验证码")
                .input_content_type("输入验证码")
                .build());
    }

    /**
     * The phone event is always sent before the code event.
     */
    public void trackInputs() {
        trackPhoneInput();
        trackCodeInput();
    }


    @Override
    public void onRestart() {
        super.onRestart();
        // Runs on each onRestart callback, so returning to the page records both inputs again.
        trackInputs();
    }
}
