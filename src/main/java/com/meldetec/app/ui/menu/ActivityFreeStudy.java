/*
 * Collects a phone number and an SMS code to apply for a trial lesson, and handles sending that
 * code. Sending runs in stages: a legacy request, answered as message 1142 with arg1 3, returns a
 * verification URL that opens VerifyPopupActivity, and that popup's result either supplies a
 * ticket for sendVerifyCode or falls back to a signed sendVerifyCode. Message 1130 then reports
 * the send result. The 120-second countdown on the send button starts as soon as sending is
 * requested, and stopCountDown is called on the failure paths and in onDestroy. Submitting the
 * form calls applyTryLearning, answered by message 1132, and a PhoneCodeInputTracker presenter is
 * told when an input loses focus and when either button is pressed.
 */
package com.meldetec.app.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.base.ui.UIBaseActivity2;
import com.meldetec.app.bean.BeanVerificatoin;
import com.meldetec.app.bean.VerificationInfo;
import com.meldetec.app.ui.account.VerifyPopupActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DialogHelper;
import app.common.Md5Util;
import app.mvp.BaseActivityPresenter;
import app.net.ApiRequest;
import parser.ResponseParser;
import app.prefs.StudentPrefs;
import app.util.KeyboardUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityFreeStudy extends UIBaseActivity2<PhoneCodeInputTracker> implements View.OnClickListener {

    private Button tryStudyButton;

    private EditText phoneInput;

    private EditText codeInput;

    private Button verifyButton;

    private ImageView closeImage;


    private CountDownTimer countDownTimer;

    /**
     * Countdown length in seconds; multiplied by 1000 to give the CountDownTimer duration.
     */
    private long countDownSeconds = 120;

    /**
     * Both are read from preferences, default to empty strings and are sent with the trial
     * application.
     */
    private String cityCode, cityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        cityCode = StudentPrefs.getString("key_app_choose_city_code", "");
        cityName = StudentPrefs.getString("key_app_choose_city", "");
        super.onCreate(savedInstanceState);
    }

    @Override
    public BaseActivityPresenter<Activity> createPresenter() {
        return new PhoneCodeInputTracker();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_free_study);
        super.initLayout();
        initViews();
        // Has to run after initViews, which looks up closeImage.
        adjustImageSize();
    }

    public void initViews() {
        tryStudyButton = (Button) findViewById(R.id.bt_try_study);
        phoneInput = (EditText) findViewById(R.id.et_free_phone);
        codeInput = (EditText) findViewById(R.id.et_free_code);
        verifyButton = (Button) findViewById(R.id.bt_verification);
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        closeImage = (ImageView) findViewById(R.id.close_appraise_main_dialog);


        verifyButton.setOnClickListener(this);
        tryStudyButton.setOnClickListener(this);

        LinearLayout back1 = (LinearLayout) findViewById(R.id.ll_back1);
        back1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ActivityFreeStudy.this.finish();
            }
        });

        // Touching the scroll area hides the keyboard and clears focus, which also fires the
        // focus-loss tracking on the inputs below. The touch is consumed only when a view had
        // focus.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getCurrentFocus() != null) {
                    KeyboardUtils.hideSoftInput((Context) getActivity());
                    getCurrentFocus().clearFocus();
                    return true;
                } else {
                    return false;
                }
            }
        });
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    getPresenter().trackPhoneInput();
                }
            }
        });

        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    getPresenter().trackCodeInput();
                }
            }
        });
    }

    /**
     * Sizes the top image to the full screen width at a 15:7 ratio; for example, a width of 1080
     * gives 1080 * 7 / 15 = 504 in integer arithmetic. Skipped when the width reads as 0.
     */
    public void adjustImageSize() {
        WindowManager manager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = manager.getDefaultDisplay().getWidth();
        if (width != 0) {
            int height = width * 7 / 15;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            closeImage.setLayoutParams(layoutParams);
        }
    }

    /**
     * Any earlier timer is finished and then cancelled first, so its button label is reset before
     * the new run. The button stays disabled until onFinish; each tick shows whole seconds left,
     * for example 119500 ms displays "119S".
     */
    public void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.onFinish();
            countDownTimer.cancel();
        }
        verifyButton.setEnabled(false);
        countDownTimer = new CountDownTimer(1000 * countDownSeconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                verifyButton.setText(millisUntilFinished / 1000 + "S");
            }

            @Override
            public void onFinish() {
                verifyButton.setText(getString(R.string.send_code));
                verifyButton.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * Unlike startCountDown this also drops the timer reference, and it always restores the send
     * label and enables the button, whether or not a timer was running.
     */
    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        verifyButton.setText(getString(R.string.send_code));
        verifyButton.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        this.stopCountDown();
        super.onDestroy();
    }

    /**
     * 提示信息
     */
    public void showTipsDialog(String message) {
        DialogHelper.showDialog(getActivity(), getString(R.string.tips_message), message, getString(R.string.sure), getString(R.string.Cancel), null, null);
    }


    /**
     * Same dialog as showTipsDialog but with only a confirm button.
     */
    public void showSureDialog(String message) {
        DialogHelper.showDialog(getActivity(), getString(R.string.tips_message), message, getString(R.string.sure), null, null, null);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        String phone, code;
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.bt_try_study:
                phone = phoneInput.getText().toString();
                code = codeInput.getText().toString();
                getPresenter().trackInputs();

                // Checks run in order (blank phone, then exactly 11 characters starting with "1",
                // then blank code), and the first failure shows its toast and stops. For example,
                // "1234" gets the format toast. The length check counts untrimmed characters, and
                // digits are not checked.
                if (phone == null || "".equals(phone) || "".equals(phone.trim())) {
                    showToast(getString(R.string.enter_phone_number));
                } else if ((phone != null && phone.length() != 11) || !phone.startsWith("1")) {
                    showToast(getString(R.string.phone_number_format_wrong));
                } else if (code == null || "".equals(code) || "".equals(code.trim())) {
                    showToast(getString(R.string.free_code));
                } else {
                    submitFreeStudy(phone, code);
                }

                break;
            case R.id.bt_verification:
                phone = phoneInput.getText().toString();
                if (phone == null || "".equals(phone) || "".equals(phone.trim())) {
                    showToast(getString(R.string.enter_phone_number));
                } else if ((phone != null && phone.length() != 11) || !phone.startsWith("1")) {
                    showToast(getString(R.string.phone_number_format_wrong));
                } else {
                    getPresenter().trackInputs();
                    // The countdown starts before the server answers; the failure branches in
                    // handleMessage and onActivityResult stop it again to re-enable the button.
                    startCountDown();
                    showLoading(true);
                    // The 3 passed here comes back as msg.arg1 in the 1142 case of handleMessage.
                    ApiRequest.getInstance().getLegacyRequest(getActivity(), 3);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Request code 465 is matched in onActivityResult. Any exception while building or starting
     * the intent is printed and swallowed.
     */
    private void openVerifyPopup(BeanVerificatoin verifyInfo) {
        try {
            Intent jumpIntent = new Intent(ActivityFreeStudy.this, VerifyPopupActivity.class);
            jumpIntent.putExtra("jsurl", verifyInfo.getUrl());
            jumpIntent.putExtra("time_limit", verifyInfo.getTime_limit());
            startActivityForResult(jumpIntent, 465);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用试学接口
     */
    private void submitFreeStudy(String phone, String code) {
        showLoading(true);
        ApiRequest.getInstance().applyTryLearning(getActivity(), phone, code, cityCode, cityName);
    }

    /**
     * 调用申请验证码
     */
    private void submitWithTicket(String ticket) {
        showLoading(true);
        // Ticket path: sends the code with the ticket returned by the popup and no sign.
        ApiRequest.getInstance().sendVerifyCode(getActivity(), phoneInput.getText().toString(), null, "试学", ticket);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK carries a ticket for the ticket path, result code 1 switches to the signed
        // request, and any other code shows a toast and stops the countdown.
        switch (requestCode) {
            case 465:
                if (resultCode == Activity.RESULT_OK) {
                    String ticket = data.getStringExtra("ticket");
                    submitWithTicket(ticket);
                } else if (resultCode == 1) {
                    requestVerifyWithSign();
                } else {
                    showToast("未验证成功");
                    stopCountDown();
                }
                break;
        }
    }


    /**
     * Signed path with no ticket; reached from popup result code 1 or when the legacy request
     * fails.
     */
    private void requestVerifyWithSign() {
        showLoading(true);
        ApiRequest.getInstance().sendVerifyCode(getActivity(), phoneInput.getText().toString(), buildSign(), null, null);
    }


    /**
     * Concatenates fixed literals with the current phone text, the current Unix time in seconds
     * and the local date as yyyyMMdd, in that order.
     */
    private String buildSignSource() {

        StringBuilder builder = new StringBuilder();
        builder.append("qu");
        builder.append(phoneInput.getText().toString());

        builder.append("xue");

        long currentUnix = System.currentTimeMillis() / 1000;
        builder.append(currentUnix);

        builder.append("che");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        String dataStr = dateFormat.format(date);
        builder.append(dataStr);

        return builder.toString();
    }

    private String buildSign() {
        // Lowercase MD5 of the source string; because the source holds the current second, the
        // sign changes from one second to the next.
        return Md5Util.md5(buildSignSource()).toLowerCase();
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            // Trial application result: on success both fields are cleared and the server message
            // is shown in a confirm-only dialog.
            case 1132:
                dismissLoading();
                ReqResult result = ResponseParser.parse(msg.obj);
                if (handleResult(result)) {
                    phoneInput.setText("");
                    codeInput.setText("");
                    showSureDialog(result.getMsg());
                }
                break;
            // Only arg1 3 is handled. Success with a URL opens the popup, success without data or
            // URL shows a toast and stops the countdown, and failure falls back to the signed
            // request.
            case 1142:

                switch (msg.arg1) {
                    case 3:
                        dismissLoading();
                        ReqResult verifyResult = ResponseParser.parse(msg.obj, BeanVerificatoin.class);
                        if (handleResult(verifyResult)) {
                            if (verifyResult.getData() != null && ((BeanVerificatoin) verifyResult.getData()).getUrl() != null) {
                                BeanVerificatoin verifyInfo = (BeanVerificatoin) verifyResult.getData();

                                openVerifyPopup(verifyInfo);
                            } else {
                                showToast("系统错误，请重试");
                                stopCountDown();
                            }

                        } else {
                            requestVerifyWithSign();
                        }
                        break;
                    default:
                        break;
                }

                return false;
            // Send-code result: success shows the server message while the countdown keeps
            // running; failure stops the countdown and shows the message in a dialog.
            case 1130:
                dismissLoading();
                ReqResult sendResult = ResponseParser.parse(msg.obj, VerificationInfo.class);

                if (handleResult(sendResult)) {
                    showToast(sendResult.getMsg());
                } else {
                    stopCountDown();
                    showTipsDialog(sendResult.getMsg());
                }

                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }


}
