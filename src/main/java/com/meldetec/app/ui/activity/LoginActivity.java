/*
 * Signs a user in by phone number and SMS code, or registers them with a nickname and password
 * when the server marks the number as unregistered. The code button validates the number, starts a
 * 60-second countdown and sends a signed send_code request. handleVerificationInfo, given the
 * reply, sets isRegister, which decides both what submit does and whether the nickname row shows.
 * handleLoginResult stores the LoginBean on QXCApplication, broadcasts main_get_msg and ends with
 * RESULT_OK. The timer and its task are shared by startCountdown, cancelCountdown and onDestroy.
 */
package com.meldetec.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.LoginBean;
import com.meldetec.app.bean.VerificationInfo;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.ui.widget.ClearEditText;
import com.meldetec.app.utils.Md5Utils;
import com.meldetec.app.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

import common.Logger;
import common.PreferenceUtils;
import network.RequestSigner;

/**
 * LoginActivity_ extends this class, injects needLogin and runs initAfterViews once a content view
 * is set, so launching goes through LoginActivity_.intent.
 */
@EActivity
public class LoginActivity extends AbstractActivity implements View.OnClickListener{
    /**
     * Filled from the "need_login" extra by LoginActivity_.
     */
    @Extra
    String needLogin;

    private LinearLayout loginLayout;

    /**
     * 输入手机号的EditText
     */
    private ClearEditText ctUserName;

    /**
     * Captured in submit and read by buildLoginParams and buildRegisterParams, so those builders
     * depend on submit having run first.
     */
    private String phone;

    private String code;

    /**
     * 输入验证码的EditText
     */
    private EditText edtPassword;

    /**
     * 发送验证码的按钮
     */
    Button verifyButton;

    /**
     * 登录按钮
     */
    private Button submintButton;



    /**
     * 只有注册的时候显示此界面
     */
    private LinearLayout nickLayout;

    /**
     * 输入注册昵称的EditText
     */
    private EditText edtNickName;


    /**
     * 注册输入密码的EditText
     */
    private EditText edtPwd;

    /**
     * 密码登录的TextView
     */
    private TextView pwdLoginText;

    /**
     * 1 时用验证码登录，0 时需填写昵称和密码注册
     */
    private int isRegister=1;

    /**
     * 是否已设置密码的标记
     */
    private int isSetPass;

    /**
     * 60秒倒计时
     */
    int countdown = 60;

    /**
     * 计时器
     */
    private Timer             timer = new Timer();
    /**
     * At most one countdown task runs: startCountdown cancels the previous task before scheduling,
     * and cancelCountdown cancels the current one.
     */
    private TimerTask timerTask;

    TextWatcher phoneWatcher = new PhoneTextWatcher(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void initAfterViews() {
        // initViews must run before clearInputs, which uses the views it finds.
        initViews();
        clearInputs();
    }


    public void initViews() {
        loginLayout= (LinearLayout) findViewById(R.id.ll_login);
        setTitleText(getResources().getString(R.string.login));
        ctUserName = (ClearEditText) findViewById(R.id.edt_login_username);
        ctUserName.addTextChangedListener(phoneWatcher);
        edtPassword = (EditText) findViewById(R.id.edt_login_password);
        verifyButton = (Button) findViewById(R.id.bt_verification);
        submintButton = (Button) findViewById(R.id.bt_login_submit);

        submintButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);

        pwdLoginText= (TextView) findViewById(R.id.tv_pwd_login);
        pwdLoginText.setOnClickListener(this);

        nickLayout= (LinearLayout) findViewById(R.id.ll_show_pwd);
        edtNickName= (EditText) findViewById(R.id.edt_login_nick_name);
        edtPwd= (EditText) findViewById(R.id.edt_login_pwd);



    }

    public void clearInputs(){
        ctUserName.setText("");
        edtPassword.setText("");
        edtNickName.setText("");
        edtPwd.setText("");
    }

    /**
     * 注册或登陆获取验证码
     */
    private void requestVerificationCode() {
        String phoneNumber=ctUserName.getText().toString();
        // Empty or all-space input only shows a prompt, and nothing is sent.
        if (phoneNumber == null || "".equals(phoneNumber) || "".equals(phoneNumber.trim())) {
            ToastUtils.show("请输入手机号码");
        } else if (phoneNumber.length() == 11 && phoneNumber.startsWith("1")) {
            // The button is disabled as soon as a well-formed number is submitted, before the
            // request goes out.
            startCountdown();
            Map map= buildSendCodeParams(phoneNumber);
            // Each request map in this class is signed only after all its parameters are in place.
            RequestSigner.sign(map);
            final VerificationRequest request = new VerificationRequest(this);
            request.request(map,VerificationInfo.class);
        } else {
            ToastUtils.show("手机号码格式不对");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_verification:
                requestVerificationCode();
                break;

            case R.id.bt_login_submit:
                submit();
                break;

            case R.id.tv_pwd_login:
                // 1001 is the request code onActivityResult checks for a password-login result.
                ActivityPwdLogin_.intent(this).startForResult(1001);
                break;
            default:
                break;
        }
    }
    /**
     * 用户登陆操作
     */
    private void submit() {
        phone = ctUserName.getText().toString();
        code =  edtPassword.getText().toString();

        // Checks run in order: phone, code, then mode. isRegister 1 logs in with the code, 0 also
        // requires nickname and password, and any other value does nothing.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("手机号不能为空");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.show("验证码不能为空");
        } else if(isRegister==1){
            loginWithCode(code);
        }else if(isRegister==0){
            String nickName=edtNickName.getText().toString();
            String pwd=edtPwd.getText().toString();
            if (TextUtils.isEmpty(nickName)) {
                ToastUtils.show("昵称不能为空");
            } else if (TextUtils.isEmpty(pwd)) {
                ToastUtils.show("密码不能为空");
            }else{
                register(code);
            }
        }
    }

    private void loginWithCode(String pwd) {
        // The nickname and password row is hidden before the login request is sent.
        nickLayout.setVisibility(View.GONE);
        Map params = buildLoginParams(pwd);
        RequestSigner.sign(params);
        LoginRequest loginRequest = new LoginRequest(this);
        loginRequest.request(true, params, LoginBean.class);
    }

    private void register(String pwd) {
        nickLayout.setVisibility(View.VISIBLE);
        String nickName=edtNickName.getText().toString();
        String pawd=edtPwd.getText().toString();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.show("昵称不能为空");
        } else if (TextUtils.isEmpty(pawd)) {
            ToastUtils.show("密码不能为空");
        }else{
            // The map holds the SMS code, the nickname and the MD5 of the password, and it is
            // signed before sending.
            Map params = buildRegisterParams(pwd,nickName,pawd);
            RequestSigner.sign(params);
            RegisterRequest registerRequest = new RegisterRequest(this);
            registerRequest.request(true, params, LoginBean.class);
        }
    }




    /**
     * 验证码计时器
     */
    class CountdownTask extends TimerTask {
        @Override
        public void run() {
            // Timer fires on its own background thread, and Android views may only be changed on
            // the main thread, so each tick goes through runOnUiThread.
            LoginActivity.this.runOnUiThread(new CountdownTickRunnable(this));
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        verifyButton.setEnabled(false);
        // After onDestroy the timer is null, and then no task is scheduled, though the button is
        // still disabled above.
        if (timer != null) {
            if (timerTask != null) {
                timerTask.cancel();
            }
            timerTask = new CountdownTask();
            // The counter resets to 60 for each new run. The first tick fires at once, and later
            // ticks come every 1000 ms.
            countdown = 60;
            timer.schedule(timerTask, 0, 1000);
        }

    }

    public  void cancelCountdown() {
        Logger.debug("cancelTask");
        if (timerTask != null) {
            Logger.debug("cancelTask2");
            timerTask.cancel();
            // new Handler() binds to the calling thread's looper, so this method must run on a
            // looper thread such as the main thread. The reset runs 500 ms later.
            new Handler().postDelayed(new ResetCountdownRunnable(this), 500);
        }
    }

    /**
     * 登陆成功处理方法
     */
    private void handleLoginResult(LoginBean loginBean) {
        ToastUtils.show("登录成功");
        // finish() does not end the method, so the main_get_msg local broadcast still goes out
        // after the result is set.
        QXCApplication.getInstance().setLoginBean(loginBean);
        setResult(RESULT_OK);
        finish();
        Intent intent = new Intent("main_get_msg");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * 获取验证码结果处理
     */
    private void handleVerificationInfo(Object object) {
        VerificationInfo verificationInfo = (VerificationInfo) object;
        // The server's isregister chooses the mode for the next submit, 1 hiding the nickname row
        // and 0 showing it. Both values are also saved as strings in preferences.
        isRegister=verificationInfo.getData().getIsregister();
        isSetPass=verificationInfo.getData().getIssetpass();
        PreferenceUtils.putString("issetpass",""+isSetPass);
        PreferenceUtils.putString("isregister",""+isRegister);
        if(isRegister==1){
            nickLayout.setVisibility(View.GONE);
        }else if(isRegister==0){
            nickLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取验证码的Map
     */
    protected Map buildSendCodeParams(String phone) {
        // Each builder returns a fresh raw HashMap with action "user" and its own method. The
        // login and register builders take the phone from the field, not the text box.
        Map params = new HashMap();
        params.put("phone", phone);
        params.put("action", "user");
        params.put("method", "send_code");
        return params;
    }

    /**
     * 登陆的Map
     */
    protected Map buildLoginParams(String code) {
        Map params = new HashMap();
        params.put("method", "login");
        params.put("action", "user");
        params.put("phone", phone);
        params.put("code", code);
        return params;
    }
    /**
     * 注册的Map
     */
    protected Map buildRegisterParams(String code,String nickName,String pwd) {
        Map params = new HashMap();
        params.put("method", "register");
        params.put("action", "user");
        params.put("phone", phone);
        params.put("code", code);
        params.put("nickname", nickName);
        // The MD5 output is lowercased, so the sent value does not depend on the helper's letter
        // case.
        params.put("password", Md5Utils.md5(pwd).toLowerCase());
        return params;
    }

    @Override
    protected void onCancel() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancelCountdown runs before the timer itself is cancelled. The field is then nulled,
        // which startCountdown checks.
        cancelCountdown();
        timer.cancel();
        timer = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with non-null data for request 1001 is handled. The LoginBean comes from
        // the "login_bean" serializable extra and goes through handleLoginResult.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    LoginBean loginBean = (LoginBean) data.getSerializableExtra("login_bean");
                    handleLoginResult(loginBean);
                }
            }
        }
    }
}
