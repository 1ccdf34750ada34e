/*
 * Password login screen: it reads a phone number and a password, checks that neither is empty, and
 * sends a signed login request. The password goes out as a lowercased MD5 digest. The view setup
 * runs through initAll after ActivityPwdLogin_ sets the layout. A text watcher shared by both
 * fields turns the submit button on only while both fields hold text. On success the LoginBean is
 * handed back to the caller as the activity result, and the issetpass preference is set to "1".
 */
package com.meldetec.app.ui.activity;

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

import com.meldetec.app.R;
import com.meldetec.app.bean.LoginBean;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.ui.ActivityForgetPwd_;
import com.meldetec.app.ui.widget.ClearEditText;
import com.meldetec.app.utils.Md5Utils;
import com.meldetec.app.utils.ToastUtils;
import com.meldetec.app.ui.activity.HttpTask;

import common.PreferenceUtils;
import request.RequestSigner;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity
public class ActivityPwdLogin extends AbstractActivity implements View.OnClickListener{
    private ClearEditText usernameEdit;
    private EditText passwordEdit;
    private Button submitButton;
    private TextView codeLoginView, forgetPwdView;
    private LinearLayout loginLayout;
    /**
     * Read from the inputs again on every submit, so these only hold the values of the last
     * attempt.
     */
    private String phone;
    private String password;

    /**
     * Runs from ActivityPwdLogin_.onViewChanged after the layout is in place. initViews must come
     * before clearInputs, because clearing uses the bound views and their watcher.
     */
    @AfterViews
    void initAll(){
        initViews();
        clearInputs();
    }

    public void initViews() {
        loginLayout = (LinearLayout) findViewById(R.id.ll_login);
        loginLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so the normal long-click
                // handling still runs.
                return false;
            }
        });

        setTitleText("登录");

        usernameEdit = (ClearEditText) findViewById(R.id.edt_login_username);
        // textWatcher is a field initializer, so it already exists when this runs even though it
        // is declared further down.
        usernameEdit.addTextChangedListener(textWatcher);

        passwordEdit = (EditText) findViewById(R.id.edt_login_password);
        passwordEdit.addTextChangedListener(textWatcher);

        submitButton = (Button) findViewById(R.id.bt_login_submit);
        submitButton.setOnClickListener(this);

        codeLoginView = (TextView) findViewById(R.id.tv_code_login);
        codeLoginView.setOnClickListener(this);

        forgetPwdView= (TextView) findViewById(R.id.tv_forget_pwd);
        forgetPwdView.setOnClickListener(this);

    }
    public void clearInputs() {
        // setText("") fires afterTextChanged, so the submit button starts disabled with the plain
        // background.
        usernameEdit.setText("");
        passwordEdit.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_login_submit:
                submitLogin();
                break;
            case R.id.tv_forget_pwd:
                ActivityForgetPwd_.createIntentBuilder(this).start();
                break;
            case R.id.tv_code_login:
                // The code-login link just closes this screen and returns to whichever screen
                // started it.
                finish();
                break;
        }
    }

    private void submitLogin() {
        phone = usernameEdit.getText().toString();
        password = passwordEdit.getText().toString();
        // The phone is checked before the password, so with both empty only the phone message
        // shows.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("手机号不能为空");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.show("登录密码不能为空");
        } else {
            Map prms = buildLoginParams(phone, password);
            // The request is signed only once the map is complete, so every login parameter has to
            // be added in buildLoginParams before this call.
            RequestSigner.sign(prms);
            HttpTask httpTask = new HttpTask(this) {
                @Override
                public void onSuccess(Object result) {
                    onLoginSuccess(result);
                }
            };
            // LoginBean.class tells the task what result type to produce; onLoginSuccess relies on
            // that to cast the Object it receives.
            httpTask.request(true, prms, LoginBean.class);
        }
    }
    TextWatcher textWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void afterTextChanged(Editable s) {
            // The editable that changed is ignored and both fields are read again, so either
            // field's edits can switch the button state.
            if (!TextUtils.isEmpty(usernameEdit.getText()) && !TextUtils.isEmpty(passwordEdit.getText())) {
                submitButton.setBackgroundResource(R.drawable.bg_btn_login_submit_enable);
                submitButton.setEnabled(true);
            } else {
                submitButton.setBackgroundResource(R.drawable.bg_btn_login_submit);
                submitButton.setEnabled(false);
            }
        }
    };

    private void onLoginSuccess(Object object) {

        LoginBean loginBean = (LoginBean) object;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("login_bean", loginBean);
        intent.putExtras(bundle);
        // The bean goes back under "login_bean" with RESULT_OK to a caller that used
        // startActivityForResult. The preference write after finish still runs, because finish
        // only schedules the close.
        setResult(Activity.RESULT_OK, intent);
        finish();

        PreferenceUtils.putString("issetpass", "1");

    }



    protected Map buildLoginParams(String phone, String pass) {

        Map params = new HashMap();
        params.put("method", "loginPass");
        params.put("action", "user");
        params.put("phone", phone);
        // The raw password never goes into the map, only its MD5 digest in lowercase, so the
        // digest's case stays the same whatever Md5Utils returns.
        params.put("password", Md5Utils.md5(pass).toLowerCase());
        return params;

    }


    @Override
    protected void exitPage() {
        // Called by the base activity's back handling, and it just closes the screen.
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
