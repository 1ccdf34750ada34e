/*
 * Logs a user in with a password: the submit tap passes the raw username and both password fields
 * to the presenter, and a successful 1146 reply goes to the presenter's onLoginSuccess. The
 * code-login link closes this screen and returns to whichever activity opened it, while the
 * forgot-password link opens ActivityForgetPwd on top. Focus loss on the username and password
 * fields, and each link or submit tap, are reported to the presenter's tracking calls.
 */
package com.meldetec.app.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.base.ui.UIBaseActivity2;
import com.meldetec.app.bean.LoginBean;
import com.meldetec.app.ui.personal_center.ActivityChangeCondition;
import com.meldetec.app.ui.widget.ClearEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import dialog.ActionItem;
import app.mvp.BaseActivityPresenter;
import parser.ResponseParser;

public class LoginActivityForPwd extends UIBaseActivity2<LoginPwdPresenter> implements View.OnClickListener {


    private LinearLayout loginLayout;
    private ClearEditText usernameEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private Button loginButton;
    private TextView codeLoginText;
    private TextView forgetPwdText;

    @Override
    public BaseActivityPresenter<Activity> createPresenter() {
        return new LoginPwdPresenter();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.login_for_pwd_activity_layout);
        super.initLayout();
        initViews();
    }

    public void initViews() {
        getTitleBar().setTitleWithAction(getString(R.string.login_title), new ActionItem("       ", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // More than five taps on the blank title action open ActivityChangeCondition
                if (clickCount > 5) {
                    clickCount = 0;
                    startActivity(new Intent(getActivity(), ActivityChangeCondition.class));
                    return;
                }
                clickCount++;
            }
        }));
        loginLayout = (LinearLayout) findViewById(R.id.ll_login);
        usernameEdit = (ClearEditText) findViewById(R.id.edt_login_username);
        passwordEdit = (EditText) findViewById(R.id.edt_login_password);

        confirmPasswordEdit = (EditText) findViewById(R.id.edt_login_password1);
        loginButton = (Button) findViewById(R.id.bt_login_submit);
        loginButton.setOnClickListener(this);

        codeLoginText = (TextView) findViewById(R.id.tv_code_login);
        codeLoginText.setOnClickListener(this);

        forgetPwdText = (TextView) findViewById(R.id.tv_forget_pwd);
        forgetPwdText.setOnClickListener(this);

        // The fields start empty each time the views are set up.
        usernameEdit.setText("");
        passwordEdit.setText("");
        confirmPasswordEdit.setText("");

        // Losing focus reports the field to the presenter's tracker; the confirm field has no
        // listener.
        usernameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    getPresenter().trackPhoneInput();
            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    getPresenter().trackPwdInput();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().trackPageView();
    }

    /**
     * Counter for taps on the blank title action.
     */
    private int clickCount = 0;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {

            case R.id.bt_login_submit:
                submitLogin();
                // Tracking runs after the login request is handed off.
                getPresenter().trackInputs();
                break;
            case R.id.tv_code_login:
                getPresenter().trackInputs();
                // finish returns to the opener; LoginActivityForCode opens this screen under
                // request 100.
                finish();
                break;
            case R.id.tv_forget_pwd:
                // Started without a request code, so nothing from the reset screen comes back
                // here.
                startActivity(new Intent(getActivity(), ActivityForgetPwd.class));
                getPresenter().trackInputs();
                break;
        }
    }


    private void submitLogin() {
        // No trimming or checks happen here before loginByPassword.
        String username = usernameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();
        getPresenter().loginByPassword(username, password, confirmPassword);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // A 1146 reply is always consumed; only a successful one reaches onLoginSuccess.
            case 1146:
                dismissLoading();
                ReqResult<LoginBean> reqResult = ResponseParser.parse(msg.obj, LoginBean.class);
                if (handleResult(reqResult)) getPresenter().onLoginSuccess(reqResult.getData());
                return true;
        }
        // Other messages go to the base class.
        return super.handleMessage(msg);
    }
}
