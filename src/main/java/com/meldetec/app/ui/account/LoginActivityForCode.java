/*
 * Signs a user in by phone and SMS code, or sends name and ID number as well when the last 1140
 * reply set isregister to 0. A send-code tap checks the number, starts a 120-second CountDownTimer
 * on the button and calls the presenter's captcha check; a 1142 reply then goes to the presenter's
 * showVerifyPopup or falls back to loginByAccount, and a 1140 reply records isregister and
 * issetpass and switches the form. Request 465 results carry a ticket or a fallback code, and
 * request 100 brings back LoginActivityForPwd's result. Login replies 1136 and 1138 and the
 * password screen's result all end in the presenter's onLoginSuccess.
 */
package com.meldetec.app.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.base.ui.UIBaseActivity2;
import com.meldetec.app.bean.BeanVerificatoin;
import com.meldetec.app.bean.LoginBean;
import com.meldetec.app.bean.VerificationInfo;
import com.meldetec.app.ui.personal_center.ActivityChangeCondition;
import com.meldetec.app.ui.widget.ClearEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import dialog.ActionItem;
import app.mvp.BaseActivityPresenter;
import parser.ResponseParser;
import app.prefs.StudentPrefs;

public class LoginActivityForCode extends UIBaseActivity2<LoginCodePresenter> implements View.OnClickListener {

    ClearEditText phoneEdit, codeEdit;
    Button sendCodeButton;
    ClearEditText nameEdit, idNumEdit;
    LinearLayout passwordLayout;
    TextView codeLoginText, pwdLoginText;


    /**
     * Read before super.onCreate so it is already set for anything the base onCreate runs; passed
     * to the phone and code focus trackers.
     */
    String fromActivity;
    private String phone, code;

    /**
     * Set from the 1140 reply and saved to StudentPrefs as a string.
     */
    private int isSetPassword;

    private CountDownTimer countDownTimer;
    private long countdownSeconds = 120;
    /**
     * Starts at 1, so the code-login path is used until a 1140 reply says otherwise; 0 selects the
     * call with name and ID, and any other value makes a login tap send nothing.
     */
    private int isRegister = 1;

    @Override
    public BaseActivityPresenter<Activity> createPresenter() {
        return new LoginCodePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fromActivity = getIntent().getStringExtra("fromActivity");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.login_for_code_activity_layout);
        super.initLayout();
        initViews();
    }

    public void initViews() {
        getTitleBar().setTitleWithAction(getResources().getString(R.string.login)
                , new ActionItem("       ", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        // More than five taps on the blank title action open ActivityChangeCondition
                        if (clickCount > 5) {
                            clickCount = 0;
                            startActivity(new Intent(getActivity(), ActivityChangeCondition.class));
                        } else {
                            clickCount++;
                        }
                        getPresenter().trackInputs();
                    }
                }));
        this.phoneEdit = (ClearEditText) findViewById(R.id.et_phone_num);
        this.codeEdit = (ClearEditText) findViewById(R.id.et_code_num);
        this.sendCodeButton = (Button) findViewById(R.id.bt_verification);

        this.nameEdit = (ClearEditText) findViewById(R.id.et_name);
        this.idNumEdit = (ClearEditText) findViewById(R.id.et_id_num);

        this.passwordLayout = (LinearLayout) findViewById(R.id.ll_show_pwd);
        this.codeLoginText = (TextView) findViewById(R.id.bt_code_login);
        this.pwdLoginText = (TextView) findViewById(R.id.tv_pwd_login);

        phoneEdit.setText("");
        codeEdit.setText("");
        nameEdit.setText("");
        idNumEdit.setText("");

        // Losing focus reports the field to the presenter's tracker along with fromActivity.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    getPresenter().trackPhoneInput(fromActivity);
                }
            }
        });
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    getPresenter().trackCodeInput(fromActivity);
                }
            }
        });
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        idNumEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        sendCodeButton.setOnClickListener(this);
        codeLoginText.setOnClickListener(this);
        pwdLoginText.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.bt_verification:
                requestCode();
                break;
            case R.id.bt_code_login:
                onLoginClick();
                break;
            case R.id.tv_pwd_login:
                gotoPwdLogin();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().trackPageView();
    }

    public void requestCode() {
        // The trimmed number must be 11 characters starting with 1; it stays in the phone field
        // for the later popup and login calls.
        phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.login_please_input_phone));
            return;
        }
        if (phone.length() != 11 || !phone.startsWith("1")) {
            showToast(getString(R.string.login_please_check_phone));
            return;
        }
        // The countdown starts first, disabling the button while the captcha check is pending.
        startCountdown();
        getPresenter().requestCaptchaCheck();
        getPresenter().trackInputs();
    }

    private void startCountdown() {
        sendCodeButton.setEnabled(false);
        // Ticks each second for 120000 ms; the label is the whole seconds left, so 119400 ms shows
        // 119s, and onFinish restores the button.
        countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(getString(R.string.login_send_identifying_code));
            }
        };
        countDownTimer.start();
    }

    public void onLoginClick() {
        phone = phoneEdit.getText().toString().trim();
        code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.login_phone_not_null));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.login_identifying_code_not_null));
            return;
        }

        // The branch follows the last 1140 reply, or the default 1 before any reply.
        if (isRegister == 1)
            loginByCode();
        else if (isRegister == 0)
            registerWithIdentity();

        getPresenter().trackInputs();
    }

    private void loginByCode() {
        // Hides the name and ID fields before the code-login request.
        passwordLayout.setVisibility(View.GONE);
        getPresenter().loginByCode(phone, code);
        getPresenter().trackInputs();
    }

    private void registerWithIdentity() {
        // The name is sent as typed while the phone, code and ID number are trimmed.
        String real_name = nameEdit.getText().toString();
        String id_number = idNumEdit.getText().toString().trim();
        getPresenter().loginByCodeExtended(phone, code, real_name, id_number);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer here stops ticks from updating the button after destruction.
        resetCountdown();
    }

    public void gotoPwdLogin() {
        getPresenter().trackInputs();
        // Request 100 brings the password screen's login result back to onActivityResult.
        startActivityForResult(new Intent(getActivity(), LoginActivityForPwd.class), 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // The LoginBean in the login_bean extra is handed on just as a login reply would be.
            if (data != null) {
                LoginBean bean = (LoginBean) data.getSerializableExtra("login_bean");
                getPresenter().onLoginSuccess(bean);
            }
        }

        if (requestCode == 465) {
            // Uses the phone stored by requestCode: a ticket goes to loginByAccount, result 1 asks
            // for an SMS code instead, and anything else shows a toast and frees the button.
            if (resultCode == Activity.RESULT_OK) {
                String ticket = data.getStringExtra("ticket");
                getPresenter().loginByAccount(phone, ticket);
            } else if (resultCode == 1) {
                getPresenter().requestSmsCode(phone);
            } else {
                showToast(getString(R.string.login_unverified_success));
                resetCountdown();
            }
        }
    }

    public void resetCountdown() {
        // Works with or without a running timer and always restores the button's label and enabled
        // state.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        sendCodeButton.setEnabled(true);
        sendCodeButton.setText(getString(R.string.login_send_identifying_code));
    }

    /**
     * Tap counter for the blank title action.
     */
    private int clickCount = 0;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1140:
                // Only 1140 replies with arg1 1 are handled here; others return false.
                if (msg.arg1 != 1) return false;
                dismissLoading();
                ReqResult<VerificationInfo> result = ResponseParser.parse(msg.obj, VerificationInfo.class);
                // On failure the countdown is reset so a new code can be requested at once.
                if (handleResult(result)) {
                    showToast(result.getMsg());
                    VerificationInfo verificationInfo = result.getData();
                    if (verificationInfo != null) {
                        isRegister = verificationInfo.getIsregister();
                        isSetPassword = verificationInfo.getIssetpass();
                        // Saved as strings, so a value of 1 is stored as "1".
                        StudentPrefs.putString("issetpass", isSetPassword + "");
                        StudentPrefs.putString("isregister", isRegister + "");
                    }
                    // isRegister 1 hides the name and ID fields and shows the password-login link,
                    // 0 does the reverse, and other values leave both views as they were.
                    if (isRegister == 1) {
                        passwordLayout.setVisibility(View.GONE);
                        pwdLoginText.setVisibility(View.VISIBLE);
                    } else if (isRegister == 0) {
                        passwordLayout.setVisibility(View.VISIBLE);
                        pwdLoginText.setVisibility(View.GONE);
                    }

                } else
                    resetCountdown();
                return false;
            // Both login replies are handled alike and without an arg1 check; the phone in the
            // field is copied into a non-null bean, and a null bean is passed on as null.
            case 1136:
            case 1138:
                dismissLoading();
                ReqResult<LoginBean> result2 = ResponseParser.parse(msg.obj, LoginBean.class);
                if (handleResult(result2)) {
                    LoginBean bean = result2.getData();
                    if (bean != null)
                        bean.setPhone(phone);
                    getPresenter().onLoginSuccess(result2.getData());
                }
                return true;
            case 1142:
                if (msg.arg1 != 1) return false;
                dismissLoading();
                ReqResult<BeanVerificatoin> result3 = ResponseParser.parse(msg.obj, BeanVerificatoin.class);
                // Success with a URL hands the data to showVerifyPopup, success without one shows
                // a retry toast and resets the countdown, and failure falls back to loginByAccount
                // with no ticket.
                if (handleResult(result3)) {
                    if (result3.getData() != null && result3.getData().getUrl() != null) {
                        getPresenter().showVerifyPopup(result3.getData());
                    } else {
                        showToast("系统错误，请重试");
                        resetCountdown();
                    }
                } else {
                    if (getPresenter() != null) {
                        getPresenter().loginByAccount(phone, null);
                    }
                }

                return false;
        }
        return super.handleMessage(msg);
    }
}
