package com.meldetec.app.ui.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.application.BaseApplication;
import com.meldetec.app.bean.BaseInfo;
import com.meldetec.app.bean.LoginInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.activity.LoginActivity;
import com.meldetec.app.ui.activity.MainActivity;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.ui.widget.ClearEditText;
import com.meldetec.app.utils.Md5Util;
import com.meldetec.app.utils.ToastUtils;
import com.meldetec.app.utils.DebugLog;

import dialog.LoadingDialog;
import navigation.Logger;
import navigation.Navigator;
import navigation.PrefsUtil;
import session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Password login screen. The "need_login" argument sets the title bar and decides where the user
 * goes after a successful login.
 */
public class LoginFragment1 extends LoadNetFragment implements View.OnClickListener {
    private static final String TAG = "LoginFragment";

    private ClearEditText usernameEdit;
    private EditText passwordEdit;
    private Button submitButton;
    private TextView codeLoginView;
    private TextView forgetPwdView;
    private LoadingDialog loadingDialog;
    private String phone;
    private String password;
    private String needLogin;
    private LinearLayout loginLayout;
    /**
     * This is assigned in initView. getInstance returns null until a view has been built, and
     * afterwards returns the most recently built fragment.
     */
    private static LoginFragment1 instance;

    public static LoginFragment1 getInstance() {
        return instance;

    }



    TextWatcher watcher = new ScrollStateListener(this);

    public static LoginFragment1 newInstance() {
        return new LoginFragment1();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_login1;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        loadingDialog = new LoadingDialog(getActivity()).build();
        // Publishes this fragment through getInstance. A fragment created later overwrites it.
        instance = this;
        loginLayout = (LinearLayout) findView(R.id.ll_login);
        loginLayout.setOnLongClickListener(new SingleConfirmClickListener(this));
        Bundle bundle = getArguments();
        if (bundle != null) {
            needLogin = bundle.getString("need_login");
        }
        // "apply" and "web_apply" show an empty, disabled title text. Any other value, including
        // no arguments at all, shows a clickable "just" title whose clicks are handled in onClick.
        if (needLogin != null && !TextUtils.isEmpty(needLogin) && needLogin.equals("apply")) {
            addTitle(getResources().getString(R.string.login1), 1);
            TextView title = addTitleText(getResources().getString(R.string.login1), 1);
            title.setText("");
            title.setEnabled(false);
        } else if (needLogin != null && !TextUtils.isEmpty(needLogin) && needLogin.equals("web_apply")) {
            addTitle(getResources().getString(R.string.login1), 1);
            TextView title = addTitleText(getResources().getString(R.string.login1), 1);
            title.setText("");
            title.setEnabled(false);
        } else {
            TextView title = addTitleText(getResources().getString(R.string.login1), 4);
            title.setText(getResources().getString(R.string.just));
            title.setOnClickListener(this);
        }
        usernameEdit = (ClearEditText) findView(R.id.edt_login_username);
        usernameEdit.addTextChangedListener(watcher);
        passwordEdit = (EditText) findView(R.id.edt_login_password);
        submitButton = (Button) findView(R.id.bt_login_submit);
        submitButton.setOnClickListener(this);
        codeLoginView = (TextView) findView(R.id.tv_code_login);
        codeLoginView.setOnClickListener(this);
        forgetPwdView = (TextView) findView(R.id.tv_forget_pwd);
        forgetPwdView.setOnClickListener(this);
    }

    @Override
    public void onRefreshData() {
        usernameEdit.setText("");
        passwordEdit.setText("");
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_title_right:
                goToMain();
                break;
            case R.id.bt_login_submit:
                // Taps for which ToastUtils.isFastClick() returns true are dropped, so a quick
                // double tap sends at most one login request.
                if (!ToastUtils.isFastClick()) {
                    phone = usernameEdit.getText().toString();
                    password = passwordEdit.getText().toString();
                    // The phone is checked before the password. Only the first empty field gets a
                    // toast, and no request is sent.
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showToast("手机号不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(password)) {
                        ToastUtils.showToast("登录密码不能为空");
                        return;
                    }
                    // The request carries the lowercased Md5Util digest of the password, not the
                    // typed text. The phone goes out exactly as typed, untrimmed.
                    password = Md5Util.md5(password).toLowerCase();
                    // The dialog is dismissed in onFailure, or in onResponse only when the
                    // response is non-null.
                    loadingDialog.show();
                    // onResponse matches the "login1Tag" action to route the reply to
                    // handleLoginResult.
                    postRequestWithClass("login1Tag", ApiConfig.API_URL, buildLoginParams(phone, password), LoginInfo.class);
                }
                break;
            case R.id.tv_forget_pwd:
                Navigator.toForgetPassword(getActivity(), 105);
                break;
            case R.id.tv_code_login://验证码登录页面跳转
                Bundle bundle = new Bundle();
                bundle.putString("need_login", "apply");
                // Reopens LoginActivity in "apply" (code-login) mode and closes the current
                // activity, so Back does not return to this password screen.
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("login_bundle", bundle);
                startActivityForResult(intent, 100);
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFailure(String action, Call call, Exception e) {
        loadingDialog.dismiss();
        Logger.info("onLoadError");
    }

    @Override
    protected void onResponse(String action, Object response) {
        // A null response leaves the loading dialog on screen.
        if (response != null) {
            loadingDialog.dismiss();
            if (action.equals("login1Tag")) {
                handleLoginResult(response);
            }
        }
    }
    //登录成功的时候，是将token和手机号码保存在sp里
    private void handleLoginResult(Object response) {
        // Only a LoginInfo whose success string equals "true" logs the user in. Any other value
        // does nothing. A plain BaseInfo just shows its msg.
        if (response instanceof LoginInfo) {
            LoginInfo loginInfo = (LoginInfo) response;
            String msg = loginInfo.getMsg();
            Logger.info("msg==> %s", msg);
            String success = loginInfo.getSuccess();
            loginInfo.getCode();
            if (success.equals("true")) {
                ToastUtils.showToast("登录成功");
                LoginInfo.DataBean dataBean = loginInfo.getData();
                String currentDay = dataBean.getCurr_day();
                String headImg = dataBean.getHead_img();
                String name = dataBean.getName();
                String token = dataBean.getToken();
                DebugLog.debug((Object) ("得到的name的值为===" + name));
                // The phone stored here is the field captured at submit time, not a value returned
                // by the server.
                PrefsUtil.put("key_app_token", token);
                PrefsUtil.put("key_app_user_phone", phone);
                PrefsUtil.put("key_app_head_img", headImg);
                PrefsUtil.put("key_app_name", name);
                PrefsUtil.put("key_app_curr_day", currentDay);
                MainActivity mainActivity = BaseApplication.getInstance().getMainActivity();
                // Each caller gets a different result: "apply" gives RESULT_OK, "web_apply" gives
                // 900 and "personal_center_apply" gives 1000 (both returning the launching
                // intent). Anything else opens MainActivity. MainActivity is refreshed only when
                // the application currently holds one.
                if (needLogin != null && !TextUtils.isEmpty(needLogin) && needLogin.equals("apply")) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    if (mainActivity != null) {
                        mainActivity.updateUserInfo();
                        mainActivity.refreshMessage();
                        mainActivity.refreshSchedule();
                    }
                } else if (needLogin != null && !TextUtils.isEmpty(needLogin) && needLogin.equals("web_apply")) {
                    //就是从H5登录页面传来的
                    Intent intent = getActivity().getIntent();
                    getActivity().setResult(900, intent);
                    getActivity().finish();
                    if (mainActivity != null) {
                        mainActivity.updateUserInfo();
                        mainActivity.refreshSchedule();
                    }
                } else if (needLogin != null && !TextUtils.isEmpty(needLogin) && needLogin.equals("personal_center_apply")) {
                    if (mainActivity != null) {
                        mainActivity.refreshMessage();
                        mainActivity.updateUserInfo();
                    }
                    Intent intent = getActivity().getIntent();
                    getActivity().setResult(1000, intent);
                    getActivity().finish();
                } else {
                    goToMain();
                }
                // The session is cleared on every successful login, after whichever navigation
                // branch ran.
                SessionManager.getInstance().clearSession();
            }
        } else if (response instanceof BaseInfo) {
            ToastUtils.showToast(((BaseInfo) response).getMsg());
        }
    }

    /**
     * Does nothing once the fragment is detached, because getActivity() is then null.
     */
    private void goToMain() {
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), MainActivity.class));
            getActivity().finish();
        }
    }

    /**
     * Login request body: method "loginPass", action "user", the phone, and the password already
     * hashed by the caller.
     */
    protected Map buildLoginParams(String phone, String password) {
        Map params = new HashMap();
        params.put("method", "loginPass");
        params.put("action", "user");
        params.put("phone", phone);
        params.put("password", password);
        return params;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
