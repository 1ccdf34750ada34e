/*
 * Changes the account's phone number in two steps. Tapping send checks the phone, starts a
 * 120-second countdown on the button, and requests a verification setup (type 4, reply 1142). If
 * that reply has a URL, VerifyPopupActivity opens, and its result decides whether the SMS code is
 * requested with a ticket, without one, or not at all. The code request carries an MD5 signature
 * of the salted phone, the Unix seconds and the current date, and its reply is 1148. Commit sends
 * the phone and the code; reply 1150 updates the local account and finishes with RESULT_OK.
 */
package com.meldetec.app.ui.personal_center;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.net.ApiRequest;
import parser.ResponseParser;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.BeanVerificatoin;
import com.meldetec.app.bean.VerificationInfo;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.account.VerifyPopupActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.Md5Util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @className ActivityChangePhone
 * @packageName com.meldetec.app.ui.personal_center
 */

public class ActivityChangePhone extends AdbstractBaseActivity implements View.OnClickListener {

    EditText phone_item, code_item;
    TextView send_code, commit_phone;
    private CountDownTimer countDownTimer;
    /**
     * Counted in seconds; startTimer multiplies it by 1000 for CountDownTimer.
     */
    private long millisInFuture = 120;
    /**
     * inputPhone is captured on the send tap and reused by the code request, the commit and the
     * account update, so edits to the field after sending are ignored.
     */
    private String inputPhone, inputCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_change_phone);
        super.initLayout();
        getTitleBar().setTitle("修改手机号");
        initEvent();
    }

    void initEvent() {
        phone_item = findViewById(R.id.item_phone);
        code_item = findViewById(R.id.item_code);
        send_code = findViewById(R.id.item_send_code);
        commit_phone = findViewById(R.id.item_commit);
        send_code.setOnClickListener(this);
        commit_phone.setOnClickListener(this);
    }

    private void checkPhone2() {
        inputPhone = phone_item.getText().toString().trim();
        if (TextUtils.isEmpty(inputPhone)) {
            showToast("手机号不能为空");
            return;
        }
        requestCode();
    }

    private void requestCode() {
        // The timer starts before the request so the button is disabled at once, which blocks a
        // second tap; every failure path calls resetTimer to re-enable it.
        startTimer();
        showLoading(true);
        ApiRequest.getInstance().getLegacyRequest(getContext(), 4);
    }

    private void showVfc(BeanVerificatoin beanVerificatoin) {
        try {
            Intent intent = new Intent(this, VerifyPopupActivity.class);
            intent.putExtra("jsurl", beanVerificatoin.getUrl());
            intent.putExtra("time_limit", beanVerificatoin.getTime_limit());
            startActivityForResult(intent, 465);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK means a ticket is forwarded with the code request; result code 1 means the
        // code is requested without a ticket; anything else, including a cancel, shows an error
        // and restores the button.
        if (requestCode == 465) {
            if (resultCode == RESULT_OK) {
                String tickets = data.getStringExtra("ticket");
                getAccountCode(tickets);
            } else if (resultCode == 1) {
                getAccountCode(null);
            } else {
                showToast("未验证成功");
                resetTimer();
            }

        }
    }

    private void getAccountCode(String ticket) {
        showLoading(true);
        ApiRequest.getInstance().getUpdatePhoneCode(getContext(), inputPhone, getParam(), ticket);
    }

    private void startTimer() {
        // The previous timer is cancelled first so two timers never write to the same button.
        if (countDownTimer != null)
            countDownTimer.cancel();
        send_code.setEnabled(false);
        // 120 * 1000 = 120000 ms in total, ticking every 1000 ms.
        countDownTimer = new CountDownTimer(millisInFuture * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 119500 ms remaining shows as "119s".
                send_code.setText(millisUntilFinished / 1000 + "s");
                send_code.setTextColor(ContextCompat.getColor(ActivityChangePhone.this, R.color.orange_ff651a));

                send_code.setBackgroundDrawable(ContextCompat.getDrawable(ActivityChangePhone.this, R.drawable.bt_bg_gray_eee));
            }

            @Override
            public void onFinish() {
                send_code.setEnabled(true);
                send_code.setTextColor(ContextCompat.getColor(ActivityChangePhone.this, R.color.white));
                send_code.setBackgroundDrawable(ContextCompat.getDrawable(ActivityChangePhone.this, R.drawable.bt_bg_select));
                send_code.setText("发送验证码");
            }
        };
        countDownTimer.start();

    }

    /**
     * Restores the same look as onFinish and drops the timer. Setting it to null lets startTimer's
     * null check skip the cancel, and the method can be called when no timer exists, as onDestroy
     * does.
     */
    private void resetTimer() {
        send_code.setEnabled(true);
        send_code.setTextColor(ContextCompat.getColor(ActivityChangePhone.this, R.color.white));
        send_code.setBackgroundDrawable(ContextCompat.getDrawable(ActivityChangePhone.this, R.drawable.bt_bg_select));
        send_code.setText("发送验证码");
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private String getParam() {
        // The signature is the lowercase hex MD5 of the string built by getParam1.
        return Md5Util.md5(getParam1()).toLowerCase();
    }

    // request signature source: salted phone, unix seconds and current date
    private String getParam1() {
        // Rebuilt on every call, so the seconds part changes each second; the date is rendered as
        // eight digits in the device's default time zone.
        String param = "SALT_A" + inputPhone + "SALT_B" + System.currentTimeMillis() / 1000 + "SALT_C" + new SimpleDateFormat("yyyyMMdd").format(new Date());
        return param;
    }

    /**
     * Only the code is read here; the phone comes from inputPhone as captured by the last send
     * tap.
     */
    private void checkCode() {
        inputCode = code_item.getText().toString().trim();
        if (TextUtils.isEmpty(inputCode)) {
            showToast("请输入验证码");
            return;
        }
        showLoading(true);
        ApiRequest.getInstance().updatePhone(getContext(), inputPhone, inputCode);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.item_send_code:
                checkPhone2();
                break;
            case R.id.item_commit:
                checkCode();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops countdown callbacks from touching views after the activity is
        // gone.
        resetTimer();
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        ReqResult result;
        switch (msg.what) {
            case 1142:
                // Only replies tagged with type 4 are handled; other 1142 replies fall through to
                // return false.
                if (msg.arg1 == 4) {
                    dismissLoading();
                    result = ResponseParser.parseBean(msg.obj, BeanVerificatoin.class);
                    if (handleResult(result)) {
                        // A successful reply with no data or no URL cannot open the verification
                        // page, so the user is told and the countdown is reset.
                        if (result.getData() == null || (((BeanVerificatoin) result.getData()).getUrl() == null)) {
                            showToast("系统错误，请重试");
                            resetTimer();
                            return false;
                        } else {
                            showVfc((BeanVerificatoin) result.getData());
                            return false;
                        }
                    } else {
                        // When the verification setup request fails, the code is still requested,
                        // just without a ticket.
                        getAccountCode(null);
                    }
                }
                return false;
            case 1148:
                dismissLoading();
                result = ResponseParser.parseBean(msg.obj, VerificationInfo.class);
                // On success the server's message is shown; on failure the countdown is reset so
                // the user can resend.
                if (handleResult(result))
                    showToast(result.getMsg());
                else
                    resetTimer();
                return true;
            case 1150:
                dismissLoading();
                result = ResponseParser.parse(msg.obj);
                if (handleResult(result)) {
                    // The local account copy gets the phone captured at send time, matching what
                    // was sent to the server.
                    QXCApplication.getInstance().getAccount().uodatePhone(inputPhone);
                    if (!TextUtils.isEmpty(result.getMsg()))
                        showToast(result.getMsg());
                    else
                        showToast("修改成功");
                    setResult(RESULT_OK);
                    finish();
                }
                return true;
            default:
                return super.handleMessage(msg);
        }
    }
}
