/*
 * Password login screen. Once views are bound it wires the submit, forgot-password and code-login
 * controls, checks that the phone and password are non-empty, and sends a login request whose
 * parameters carry the phone and a digest of the password. On success the LoginBean goes back to
 * the caller as the result and a preference flag is set; the code-login link just finishes and
 * returns to the previous screen. A blank header button counts taps before it opens the condition
 * screen.
 */
package com.meldetec.app.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import analytics.AnalyticsTracker;
import app.common.Logger;
import app.prefs.StudentPrefs;
import app.common.Md5Util;
import com.core.wigets.Alert;
import app.common.FastClickChecker;

import com.core.bean.BaseBean;
import com.meldetec.app.R;
import com.meldetec.app.bean.LoginBean;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.ui.personal_center.ActivityChangeCondition_;
import com.meldetec.app.ui.widget.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity
public class ActivityPwdLogin extends AbstractActivity implements View.OnClickListener {

    private ClearEditText  usernameEdit ;
    private EditText passwordEdit;
    private Button submitButton;
    private LinearLayout loginLayout;
    private TextView codeLoginText, forgetPwdText;

    private String phone;
    private String password;

    private int tapCount = 0;

    /**
     * The AfterViews annotation runs this once views exist; bindViews must come first because
     * clearInputs uses the edit fields that bindViews finds.
     */
    @AfterViews
    void initViews() {
        bindViews();
        clearInputs();
    }

    public void bindViews() {

        loginLayout = (LinearLayout) findViewById(R.id.ll_login);

        setTitleText("登录");
        usernameEdit = (ClearEditText) findViewById(R.id.edt_login_username);
        // textWatcher is set by a field initializer, so it is already non-null here even though it
        // is declared further down.
        usernameEdit.addTextChangedListener(textWatcher);
        passwordEdit = (EditText) findViewById(R.id.edt_login_password);
        submitButton = (Button) findViewById(R.id.bt_login_submit);
        submitButton.setOnClickListener(this);
        codeLoginText = (TextView) findViewById(R.id.tv_code_login);
        codeLoginText.setOnClickListener(this);
        forgetPwdText = (TextView) findViewById(R.id.tv_forget_pwd);
        forgetPwdText.setOnClickListener(this);

        // Hidden entry: repeated taps on the blank header button open the condition screen
        setRightText("       ", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps one to six raise tapCount from 0 to 6; the seventh tap finds 6 > 5, resets
                // the count and opens the screen.
                if(tapCount > 5)
                {
                    tapCount = 0;
                    ActivityChangeCondition_.intentBuilder(ActivityPwdLogin.this).start();
                }else{
                    tapCount++;
                }
            }
        });
    }
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    public void clearInputs() {
        usernameEdit .setText("");
        passwordEdit.setText("");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_login_submit:
                submitLogin();
                break;
            case R.id.tv_forget_pwd:
                ActivityForgetPwd_.intent(this).start();
                break;
            case R.id.tv_code_login:
                // Finishes without calling setResult, so the caller receives RESULT_CANCELED.
                finish();
                break;
        }
    }


    private void submitLogin() {
        AnalyticsTracker.getInstance().onEvent(this, "login_pwdlogin_clicked");

        phone = usernameEdit.getText().toString();

        password = passwordEdit.getText().toString();

        // The phone is checked first, so with both fields empty only the phone toast shows;
        // whitespace counts as input because TextUtils.isEmpty only tests for null or zero length.
        if (TextUtils.isEmpty(phone)) {
            Alert.toast("手机号不能为空");
        } else if (TextUtils.isEmpty(password))
            Alert.toast("登录密码不能为空");
        else {

            Map params = buildLoginParams(phone, password);
            Logger.logDebug(params);
            RequestCallback callback = new RequestCallback() {
                @Override
                public void onSuccess(BaseBean bean) {

                    ActivityPwdLogin.this.onLoginSuccess(bean);
                }

                @Override
                public void onFailure() {

                }
            };
            // The bean handed to onSuccess must be a LoginBean, since onLoginSuccess casts it.
            callback.request(true, params, LoginBean.class);

        }

    }

    private void onLoginSuccess(Object bean)
    {
        LoginBean loginBean  = (LoginBean) bean;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The result carries the bean under "login_bean"; putSerializable requires LoginBean to
        // implement Serializable.
        bundle.putSerializable("login_bean", loginBean);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
        // finish() only schedules the close, so this preference write still runs after it.
        StudentPrefs.putString("issetpass", "1");
    }

    protected Map buildLoginParams(String phone,
                                   String password) {
        Map map = new HashMap();
        map.put("method", "loginPass");
        map.put("action", "user");
        map.put("phone", phone);
        // The password is sent as Md5Util's digest in lowercase, not as typed.
        map.put("password", Md5Util.md5(password).toLowerCase());
        return map;
    }

    @Override
    protected void onBackClicked() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
