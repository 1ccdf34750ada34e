/*
 * Lets a user reset a password by phone number: a send-code tap checks the number, starts a
 * 120-second countdown on the button and sends a request, and a submit tap checks all four fields
 * and sends the reset. Replies arrive in handleMessage, where a 1142 reply either opens
 * VerifyPopupActivity or falls back to a signed request, a 1140 reply toasts or stops the
 * countdown, and a 1152 reply closes the screen on success. The popup's result comes back through
 * onActivityResult under request code 465. A java.util.Timer drives the countdown, its ticks are
 * moved onto the UI thread, and mSec is the counter they share.
 */
package com.meldetec.app.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.BeanVerificatoin;
import com.meldetec.app.bean.ResetPwdInfo;
import com.meldetec.app.bean.VerificationInfo;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.widget.ClearEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.Md5Util;
import app.net.ApiRequest;
import parser.ResponseParser;
import app.util.LogUtil;
import app.util.TextUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityForgetPwd extends AdbstractBaseActivity implements View.OnClickListener {


    private ClearEditText usernameEdit;
    private ClearEditText passwordEdit;
    private ClearEditText repeatPwdEdit;
    private ClearEditText codeEdit;
    private Button submitButton, sendCodeButton;

    /**
     * Seconds left on the send-code button; reset to 120 on each start and lowered once per tick
     * on the UI thread.
     */
    private int mSec = 120;

    private String code, phone;
    private String password;
    private String repeatPassword;

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_forget_pwd);
        super.initLayout();
        initViews();
        // Runs after initViews because the fields must be looked up before they can be cleared.
        clearInputs();
    }

    public void initViews() {

        getTitleBar().setTitle(getString(R.string.reset_password));
        this.usernameEdit = (ClearEditText) findViewById(R.id.edt_username);
        usernameEdit.addTextChangedListener(textWatcher);
        this.passwordEdit = (ClearEditText) findViewById(R.id.edt_login_pwd);
        passwordEdit.addTextChangedListener(textWatcher);
        this.repeatPwdEdit = (ClearEditText) findViewById(R.id.edt_login_repwd);
        repeatPwdEdit.addTextChangedListener(textWatcher);

        this.sendCodeButton = (Button) findViewById(R.id.bt_verification1);
        this.codeEdit = (ClearEditText) findViewById(R.id.edt_login_code);
        this.sendCodeButton.setOnClickListener(this);

        this.submitButton = (Button) findViewById(R.id.bt_submit_info);
        submitButton.setOnClickListener(this);
    }


    public void clearInputs() {
        usernameEdit.setText("");
        passwordEdit.setText("");
        repeatPwdEdit.setText("");
        codeEdit.setText("");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.bt_verification1:
                requestVerificationCode();
                break;


            case R.id.bt_submit_info:
                submitReset();
                break;
            default:
                break;
        }

    }

    private void submitReset() {
        // validateInput returns true when a check fails, so loading and the request happen only
        // for complete, matching input; the fields it fills are what the request sends.
        if (validateInput()) return;
        showLoading(true);
        ApiRequest.getInstance().resetPassword(getActivity(), phone, password, repeatPassword, code);
    }

    /**
     * Checks run in a fixed order and stop at the first failure with one toast, so an empty phone
     * plus an empty code shows only the phone toast. Returns true for invalid input and false when
     * every check passes.
     */
    private boolean validateInput() {
        phone = usernameEdit.getText().toString();
        password = passwordEdit.getText().toString();
        repeatPassword = repeatPwdEdit.getText().toString();
        code = codeEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.phone_num_not_null));
            return true;
        }
        if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.verification_code_cannot_empty));
            return true;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.password_not_null));
            return true;
        }
        if (TextUtils.isEmpty(repeatPassword)) {
            showToast(getString(R.string.repeat_password_cannot_empty));
            return true;
        }
        if (!password.equals(repeatPassword)) {
            showToast(getString(R.string.enter_again));
            return true;
        }

        // Also catches a code made only of spaces, such as two blanks, which passes the isEmpty
        // check above because its length is 2.
        if (this.code == null || "".equals(code) || "".equals(code.trim())) {
            showToast(getString(R.string.free_code));
            return true;
        }
        return false;
    }

    private void requestVerificationCode() {
        String phone = usernameEdit.getText().toString();
        if (phone == null || "".equals(phone) || "".equals(phone.trim())) {
            showToast(getString(R.string.enter_phone_number));
        } else {
            // Accepts exactly 11 characters starting with 1, so a 1 followed by ten digits passes
            // while a 10-digit entry or one starting with 2 gets the format toast; the number is
            // not trimmed here.
            if (phone.length() == 11 && phone.startsWith("1")) {
                showLoading(true);
                // The countdown starts before the request and disables the button; the 2 passed
                // below is the same value handleMessage requires in arg1 for 1140 and 1142
                // messages.
                startCountdown();
                ApiRequest.getInstance().getLegacyRequest(getActivity(), 2);
            } else showToast(getString(R.string.phone_number_format_wrong));
        }

    }

    /**
     * Request code 465 routes the popup's result to onActivityResult; a failure to start it is
     * only printed, so the countdown keeps running.
     */
    private void openVerifyPopup(BeanVerificatoin beanVerificatoin) {
        try {
            Intent intent = new Intent(this, VerifyPopupActivity.class);
            intent.putExtra("jsurl", beanVerificatoin.getUrl());
            intent.putExtra("time_limit", beanVerificatoin.getTime_limit());
            startActivityForResult(intent, 465);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One Timer serves the whole activity; after onDestroy cancels and nulls it, startCountdown
     * only disables the button and schedules nothing.
     */
    private Timer mTimer = new Timer();
    private TimerTask mTimerTask;

    private void startCountdown() {
        sendCodeButton.setEnabled(false);
        if (mTimer != null) {
            // A TimerTask can be scheduled only once, so each start cancels the old task, which
            // also keeps two tasks from lowering mSec, and schedules a new one with no delay so
            // 120s shows at once.
            if (mTimerTask != null) {
                mTimerTask.cancel();
            }
            mTimerTask = new CountdownTask();
            mSec = 120;
            mTimer.schedule(mTimerTask, 0, 1000);
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Does nothing when no task exists; otherwise the button comes back 500 ms later through a
     * Handler bound to the calling thread's looper.
     */
    public void cancelCountdown() {
        if (mTimerTask != null) {
            LogUtil.logInfo("cancelTask2");
            mTimerTask.cancel();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setText(getText(R.string.send_code));
                }
            }, 500);
        }
    }

    /**
     * Runs on the Timer's background thread and moves each tick onto the UI thread, so mSec and
     * the button are only touched there.
     */
    class CountdownTask extends TimerTask {

        @Override
        public void run() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Trace: from 120 the ticks show 120s down to 1s; the tick that finds 0
                    // cancels instead, and mSec still drops to -1 because the decrement runs
                    // either way.
                    if (mSec <= 0)
                        cancelCountdown();
                    else {
                        sendCodeButton.setText(mSec + "s");
                    }

                    mSec--;

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the timer thread so no later tick posts button updates after the
        // activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of VerifyPopupActivity. RESULT_OK carries a ticket, result code 1 falls back to
        // the signed request, and anything else shows a toast and stops the countdown.
        if (requestCode == 465) {
            if (resultCode == Activity.RESULT_OK)
                submitResetWithTicket(data.getStringExtra("ticket"));
            else if (resultCode == 1)
                submitResetWithoutTicket();
            else {
                showToast("未验证成功");
                cancelCountdown();
            }
        }
    }

    private void submitResetWithTicket(String ticket) {
        // Mode 0 sends the popup's ticket for the typed phone with no signature.
        showLoading(true);
        ApiRequest.getInstance()
                .sendCodeWithTicket(getActivity(), 0, 2, usernameEdit.getText().toString(), null, TextUtil.nullToEmpty(ticket), null);
    }

    private void submitResetWithoutTicket() {
        // Mode 1 sends the MD5 signature in place of a ticket; reached when the popup returns 1 or
        // a 1142 reply fails.
        showLoading(true);
        ApiRequest.getInstance()
                .sendCodeWithTicket(getActivity(), 1, 2, usernameEdit.getText().toString(), buildSignature(), null, null);
    }

    // Salted phone number, unix time in seconds and the current date
    private String buildSignSource() {
        String phone = usernameEdit.getText().toString();
        // Whole seconds since the epoch, so 1999 ms gives 1; the date part uses the device's
        // default time zone.
        long time = System.currentTimeMillis() / 1000L;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String currentDate = sdf.format(new Date());

        StringBuffer sb = new StringBuffer();
        sb.append("SALT_PART_1");
        sb.append(phone);
        sb.append("SALT_PART_2");
        sb.append(time);
        sb.append("SALT_PART_3");
        sb.append(currentDate);
        return sb.toString();
    }

    private String buildSignature() {
        // Lowercasing fixes the hex case of the digest whatever case Md5Util returns.
        return Md5Util.md5(buildSignSource()).toLowerCase();
    }


    @Override
    public boolean handleMessage(Message msg) {
        // 1140 and 1142 replies with any arg1 other than 2 are left unhandled by returning false.
        switch (msg.what) {
            case 1140:
                if (msg.arg1 != 2) return false;
                dismissLoading();
                ReqResult<VerificationInfo> result = ResponseParser.parse(msg.obj, VerificationInfo.class);
                // On success the server message is shown and the countdown keeps running; on
                // failure it is cancelled so the button comes back.
                if (handleResult(result)) {
                    showToast(result.getMsg());
                } else
                    cancelCountdown();
                return false;
            case 1142:
                if (msg.arg1 != 2) return false;
                dismissLoading();
                ReqResult<BeanVerificatoin> result4 = ResponseParser.parse(msg.obj, BeanVerificatoin.class);
                // A failed 1142 reply skips the popup and goes straight to the signed request
                // without a ticket.
                if (handleResult(result4)) {
                    // The popup needs a URL. Without one, a retry toast is shown and the countdown
                    // is stopped.
                    if (result4.getData() != null && result4.getData().getUrl() != null) {
                        openVerifyPopup(result4.getData());
                    } else {
                        showToast("系统错误，请重试");
                        cancelCountdown();
                    }
                } else
                    submitResetWithoutTicket();
                return false;
            case 1152:
                // Only a successful reset closes the screen; the message counts as handled either
                // way.
                dismissLoading();
                if (handleResult(ResponseParser.parse(msg.obj, ResetPwdInfo.class)))
                    finish();
                return true;
        }
        // Any other message goes to the base class.
        return super.handleMessage(msg);
    }
}
