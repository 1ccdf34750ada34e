/*
 * Runs a phone-number login screen that gets an SMS code through a verification step and then
 * either logs in or registers. sendCode checks the phone and fetches a verify URL. The popup's
 * result (request code 465) either submits a ticket or falls back to a signed send-code request.
 * Both paths end in handleVerification, which starts the 80-second resend countdown and records
 * whether the account exists. loginWithCode then picks login or register from that flag, and every
 * success path ends in onLoginSuccess. The countdown start time is kept in StudentPrefs, so a
 * reopened screen resumes the remaining wait.
 */
package com.meldetec.app.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import analytics.AnalyticsTracker;
import app.common.Logger;
import app.util.TextUtil;

import com.core.bean.BaseBean;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.BeanVerificatoin;
import com.meldetec.app.bean.LoginBean;
import com.meldetec.app.bean.VerificationInfo;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.core.AppUrlConfig;
import com.meldetec.app.ui.personal_center.ActivityChangeCondition_;
import com.meldetec.app.ui.widget.ClearEditText;

import app.prefs.StudentPrefs;
import app.common.Md5Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Views are bound and click handlers attached by the LoginActivity_ subclass, so the annotated
 * fields below stay null until its view pass runs.
 */
@EActivity
public class LoginActivity extends AbstractActivity {

    @ViewById
    ClearEditText phoneEdit;
    @ViewById
    ClearEditText codeEdit;
    @ViewById
    Button sendCodeButton;

    @ViewById
    ClearEditText nameEdit;

    @ViewById
    ClearEditText idNumberEdit;

    @ViewById
    LinearLayout pwdLayout;

    @ViewById
    TextView codeLoginText;

    @ViewById
    TextView pwdLoginText;

    private String phone;
    private String code;
    private String realName;

    private String identity;

    /**
     * Holds the one live countdown. startCountdown and restoreCountdown replace it, and onDestroy
     * and failed send requests cancel it and set it to null.
     */
    CountDownTimer countDownTimer;
    /**
     * The resend wait in seconds. Times 1000 it gives the 80000 ms timer length and the window
     * that restoreCountdown checks against.
     */
    private int countdownSeconds = 80;

    /**
     * 1 means the phone has an account and 0 means it does not. It stays 1 until a verification
     * reply says otherwise.
     */
    private int isRegistered = 1;

    /**
     * Copied from the verification reply and saved as the string pref "issetpass".
     */
    private int isPasswordSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void afterViews() {
        initTitleBar();
        clearInputs();
    }

    public void initTitleBar() {
        setTitleText(getResources().getString(R.string.login));

        // Hidden entry: tapping the blank right title button repeatedly opens ActivityChangeCondition
        setRightText("       ", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter starts at 0 and rises to 6 over six taps. The seventh tap sees 6 >
                // 5, resets the counter and opens the screen.
                if (clickCount > 5) {
                    clickCount = 0;
                    ActivityChangeCondition_.intentBuilder(LoginActivity.this).start();
                } else {
                    clickCount++;
                }
            }
        });
        // Runs once the views exist, so the send button shows any wait left from an earlier code
        // request.
        restoreCountdown();
    }

    private int clickCount = 0;


    @Click
    public void sendCode() {
        AnalyticsTracker.getInstance().onEvent(this, "login_fetchcode_clicked");
        // Kept in a field because the request builders later read phone rather than the edit text.
        phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
        } else if (phone.length() == 11 && phone.startsWith("1")) {
            fetchVerification();
        } else {
            showToast("请检查手机号是否正确");
        }
    }

    private void startCountdown() {
        // Saves the start time so that restoreCountdown can resume the wait if the screen is
        // recreated.
        StudentPrefs.putLong("key_send_verificate_code", System.currentTimeMillis());
        sendCodeButton.setEnabled(false);
        // 80 * 1000 = 80000 ms in total, ticking every 1000 ms. The label shows the whole seconds
        // left, and onFinish re-enables the button and resets its text.
        countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText("发送验证码");
            }
        };
        countDownTimer.start();
    }

    private void fetchVerification() {
        HashMap<String, String> maps = new HashMap<>();
        // This analytics event marks the start of the verification flow; the "end" and "limit"
        // events elsewhere mark how it finished.
        maps.put("action", "start");
        AnalyticsTracker.getInstance().onEvent(LoginActivity.this, "TecentSendCode", maps);
        new RequestCallback() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(BaseBean data) {
                BeanVerificatoin bean = (BeanVerificatoin) data;
                // Only a reply carrying a URL opens the popup. A missing payload or URL shows an
                // error toast instead.
                if (bean.getData() != null && bean.getData().getUrl() != null) {
                    openVerifyPopup(bean.getData());
                } else {
                    LoginActivity.this.showToast("系统错误，请重试");
                }
            }
        }.requestUrl(true, AppUrlConfig.getApiUrl(), new HashMap(), BeanVerificatoin.class);
    }

    @Override
    protected void onRequestSuccess(BaseBean data) {
        super.onRequestSuccess(data);
        HashMap<String, String> maps = new HashMap<>();
        maps.put("action", "end");
        AnalyticsTracker.getInstance().onEvent(LoginActivity.this, "TecentSendCode", maps);
        requestSendCode();
    }

    private void openVerifyPopup(BeanVerificatoin bean) {
        try {
            Intent intent = new Intent(this, VerifyPopupActivity.class);
            intent.putExtra("jsurl", bean.getUrl());
            intent.putExtra("time_limit", bean.getTime_limit());
            // Request code 465 routes the popup's result to onActivityResult. There, either a
            // ticket or a fallback decides how the code is sent.
            startActivityForResult(intent, 465);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void restoreCountdown() {
        long stamp = StudentPrefs.getLong("key_send_verificate_code", 0L);
        // Milliseconds since the last code request. A stored 0, when no code was sent or after a
        // reset at login, makes this the whole current time, far outside the window.
        long delta = System.currentTimeMillis() - stamp;
        Logger.logDebug("xxx==" + delta);
        // Example: a request 30 s ago gives delta 30000, so a timer of 80000 - 30000 = 50000 ms
        // resumes. A delta of zero or less counts as no wait.
        if (delta > 0 && delta < countdownSeconds * 1000) {
            sendCodeButton.setEnabled(false);
            countDownTimer = new CountDownTimer(countdownSeconds * 1000 - delta, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    sendCodeButton.setText(millisUntilFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setText("发送验证码");
                }
            };
            countDownTimer.start();
        } else {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText("发送验证码");
        }
    }

    private void handleVerification(Object data) {
        // The countdown starts before the reply is read, so the button locks whenever a send
        // request succeeds, whatever the reply holds.
        startCountdown();
        VerificationInfo info = (VerificationInfo) data;
        showToast(info.getMsg());
        // Without a data block the previous flags stay, so the default of 1 keeps the login path.
        if (info.getData() != null) {
            isRegistered = info.getData().getIsregister();
            isPasswordSet = info.getData().getIssetpass();
            // Both flags are saved as strings; for example, 0 becomes "0".
            StudentPrefs.putString("issetpass", isPasswordSet + "");
            StudentPrefs.putString("isregister", isRegistered + "");
        }
        // Registered users get the extra layout hidden and see the password-login link.
        // Unregistered users see the layout and lose the link.
        if (isRegistered == 1) {
            pwdLayout.setVisibility(View.GONE);
            pwdLoginText.setVisibility(View.VISIBLE);
        } else if (isRegistered == 0) {
            pwdLayout.setVisibility(View.VISIBLE);
            pwdLoginText.setVisibility(View.GONE);
        }
    }

    @Click
    public void loginWithCode() {
        AnalyticsTracker.getInstance().onEvent(this, "login_codelogin_clicked");
        phone = phoneEdit.getText().toString().trim();
        code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
        } else if (TextUtils.isEmpty(code)) {
            showToast("验证码不能为空");
        } else if (isRegistered == 1) {
            loginExisting();
        } else if (isRegistered == 0) {
            registerAccount();
        }
    }

    private void loginExisting() {
        pwdLayout.setVisibility(View.GONE);
        final Map params = buildLoginParams();
        new RequestCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(BaseBean data) {
                LoginBean bean = (LoginBean) data;
                onLoginSuccess(bean);
            }
        }.request(true, params, LoginBean.class);
    }

    private void registerAccount() {
        AnalyticsTracker.getInstance().onEvent(this, "login_register_clicked");
        // The name is taken as typed, while the ID number is trimmed. buildRegisterParams sends
        // either one as an empty string if it is null.
        realName = nameEdit.getText().toString();
        identity = idNumberEdit.getText().toString().trim();
        final Map params = buildRegisterParams();
        new RequestCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(BaseBean data) {
                LoginBean bean = (LoginBean) data;
                onLoginSuccess(bean);
            }
        }.request(true, params, LoginBean.class);
    }

    private void onLoginSuccess(LoginBean bean) {
        showToast("登录成功");
        QXCApplication app = QXCApplication.getInstance();
        // Resetting the stamp to 0 clears the resend wait, so the next login screen opens with the
        // button enabled.
        StudentPrefs.putLong("key_send_verificate_code", 0L);
        app.saveAccount(bean);
        // The RESULT_OK tells a caller that started this screen for a result that login succeeded.
        // After finish, a local broadcast with action "main_get_msg" is sent.
        setResult(RESULT_OK);
        finish();
        Intent filter = new Intent("main_get_msg");
        LocalBroadcastManager.getInstance(this).sendBroadcast(filter);
    }

    /**
     * phone and code come from the fields that loginWithCode sets, so this must run after those
     * reads.
     */
    protected Map buildLoginParams() {
        Map params = new HashMap();
        params.put("method", "login");
        params.put("action", "user");
        params.put("phone", phone);
        params.put("code", code);
        return params;
    }

    protected Map buildRegisterParams() {
        Map params = new HashMap();
        params.put("method", "register");
        params.put("action", "user");
        params.put("phone", phone);
        params.put("code", code);
        params.put("realname", TextUtil.nullToEmpty(realName));
        params.put("identity", TextUtil.nullToEmpty(identity));
        return params;
    }

    public void clearInputs() {
        phoneEdit.setText("");
        codeEdit.setText("");
        nameEdit.setText("");
        idNumberEdit.setText("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onTick and onFinish from touching the button after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Click
    public void openPasswordLogin() {
        // Request code 100 expects a serialized LoginBean under "login_bean", which
        // onActivityResult passes to onLoginSuccess.
        ActivityPwdLogin_.intent(this).startForResult(100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {
                LoginBean bean = (LoginBean) data.getSerializableExtra("login_bean");
                onLoginSuccess(bean);
            }
        }
        // Popup result: RESULT_OK carries a ticket for submitTicket. Result code 1 logs a "limit"
        // event and uses the signed request instead. Any other code shows a failure toast.
        if (requestCode == 465) {
            if (resultCode == RESULT_OK) {
                String ticket = data.getStringExtra("ticket");
                submitTicket(ticket);
            } else if (resultCode == 1) {
                HashMap<String, String> rs = new HashMap<>();
                rs.put("action", "limit");
                AnalyticsTracker.getInstance().onEvent(this, "TecentSendCode", rs);
                requestSendCode();
            } else {
                Toast.makeText(this, "未验证成功", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void submitTicket(String ticket) {
        Map params = buildTicketParams(ticket);
        Logger.logDebug(params);
        new RequestCallback() {
            @Override
            public void onFailure() {
                // A failed request stops any running countdown and releases the reference.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }

            @Override
            public void onSuccess(BaseBean data) {
                handleVerification(data);
            }
        }.request(true, params, VerificationInfo.class);
    }

    private void requestSendCode() {
        Map params = buildSendCodeParams();
        Logger.logDebug(params);
        new RequestCallback() {
            @Override
            public void onFailure() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }

            @Override
            public void onSuccess(BaseBean data) {
                handleVerification(data);
            }
        }.request(true, params, VerificationInfo.class);
    }

    protected Map buildTicketParams(String ticket) {
        Map params = new HashMap();
        params.put("phone", phone);
        // The ticket takes the place of the signed t/ts pair that buildSendCodeParams adds. A null
        // ticket is sent as an empty string.
        params.put("ticket", TextUtil.nullToEmpty(ticket));
        params.put("action", "user");
        params.put("method", "send_code");
        return params;
    }

    protected Map buildSendCodeParams() {
        Map params = new HashMap();
        params.put("phone", phone);
        // signTime must be set before buildSignature is called, because the signature source reads
        // it. This keeps "t" and the signed value on the same second.
        signTime = System.currentTimeMillis() / 1000;
        params.put("t", signTime + "");
        params.put("ts", buildSignature());
        params.put("action", "user");
        params.put("method", "send_code");
        return params;
    }

    // Seconds timestamp shared by the "t" parameter and the signature source
    private long signTime;

    // Signature source: salted phone number, seconds timestamp and current date
    private String buildSignSource() {
        // The date part is the current day in the device's default time zone. So the same phone
        // and t give a different source on a different day.
        return "SALT_A" + phone + "SALT_B" + signTime + "SALT_C" + (new SimpleDateFormat("yyyyMMdd")).format(new Date());
    }

    private String buildSignature() {
        String source = buildSignSource();
        // Lowercasing makes the sent value independent of the letter case that Md5Util returns.
        String signature = Md5Util.md5(source);
        return signature.toLowerCase();
    }
}
