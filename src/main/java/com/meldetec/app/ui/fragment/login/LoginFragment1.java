/*
 * Implements a password login screen. The user types a phone number and password, a submit tap
 * sends them to the API, and a successful reply stores the session values and leaves the screen in
 * a way chosen by the "need_login" argument. initViews reads that argument once into needLogin.
 * The title setup and handleLoginResult both branch on its values. onClick stores the typed phone
 * in a field before sending, because handleLoginResult writes that field to StudentPrefs when the
 * reply arrives. The tag "login1Tag" given to the request in onClick is the one onResponse checks.
 */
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

import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.R;
import com.meldetec.app.application.BaseApplication;
import com.meldetec.app.bean.LoginInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.activity.MainActivity;
import com.meldetec.app.ui.activity.MainActivity_;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.ui.widget.ClearEditText;

import app.common.ActivityNavigator;
import app.common.FastClickChecker;
import app.common.Logger;
import app.common.Md5Util;
import app.prefs.StudentPrefs;
import dialog.LoadingDialog;
import navigation.Navigator;
import session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class LoginFragment1 extends LoadNetFragment implements View.OnClickListener {
    /**
     * Besides naming the class, TAG is passed to ActivityNavigator.startLogin when the user
     * switches to code login.
     */
    private static final String TAG = "LoginFragment";

    private ClearEditText usernameEdit;
    private EditText passwordEdit;
    private Button submitButton;
    private TextView codeLoginView;
    private TextView forgetPwdView;
    private LoadingDialog loadingDialog;
    /**
     * Holds the phone exactly as typed at the last submit that passed both checks;
     * handleLoginResult saves it, so it must be set before the request goes out.
     */
    private String phone;
    /**
     * After a submit this holds the lowercase MD5 digest, not the typed text.
     */
    private String password;
    /**
     * Stays null when the fragment has no arguments or no "need_login" entry, and every branch on
     * it then takes the default path.
     */
    private String needLogin;
    private LinearLayout loginLayout;
    /**
     * This is assigned in initView. getInstance returns null until a view has been built, and
     * afterwards returns the most recently built fragment until that fragment is destroyed.
     */
    private static LoginFragment1 instance;

    public static LoginFragment1 getInstance() {
        return instance;

    }



    /**
     * Created with the fragment and attached only to the phone field in initViews.
     */
    TextWatcher watcher = new PwdLoginPhoneWatcher(this);

    public static LoginFragment1 newInstance() {
        return new LoginFragment1();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_pwd_login;
    }

    @Override
    public String getFragmentName() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        loadingDialog = new LoadingDialog(getActivity()).builder();
        instance = this;
        loginLayout = (LinearLayout) findView(R.id.ll_login);
        loginLayout.setOnLongClickListener(new LoginLongClickListener(this));
        Bundle bundle = getArguments();
        if (bundle != null) {
            needLogin = bundle.getString("need_login");
        }
        // "apply" and "web_apply" both get a title plus a right title that is emptied and
        // disabled, so it shows nothing and ignores taps. Any other value, null included, shows
        // the right title and routes its clicks to onClick.
        if (needLogin != null && !TextUtils.isEmpty(needLogin) && needLogin.equals("apply")) {
            initTitle(getResources().getString(R.string.login1), 1);
            TextView title = initTitleRight(getResources().getString(R.string.login1), 1);
            title.setText("");
            title.setEnabled(false);
        } else if (needLogin != null && !TextUtils.isEmpty(needLogin) && needLogin.equals("web_apply")) {
            initTitle(getResources().getString(R.string.login1), 1);
            TextView title = initTitleRight(getResources().getString(R.string.login1), 1);
            title.setText("");
            title.setEnabled(false);
        } else {
            TextView title = initTitleRight(getResources().getString(R.string.login1), 4);
            title.setText(getResources().getString(R.string.just));
            // onClick sends tv_title_right clicks to goToMain.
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
    public void loadData() {
        // Clears both fields each time loadData runs, so typed credentials do not survive a reload
        // of the screen.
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
                // Taps for which FastClickChecker.isFastClick() returns true are dropped, so a quick
                // double tap sends at most one login request.
                if (!FastClickChecker.isFastClick()) {
                    phone = usernameEdit.getText().toString();
                    password = passwordEdit.getText().toString();
                    // TextUtils.isEmpty only rejects zero length, so a phone of only spaces passes
                    // and is sent as typed.
                    if (TextUtils.isEmpty(phone)) {
                        Alert.toast("手机号不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(password)) {
                        Alert.toast("登录密码不能为空");
                        return;
                    }
                    // The field is overwritten with the digest, lowercased so its case does not
                    // depend on Md5Util; only this value goes into the request.
                    password = Md5Util.md5(password).toLowerCase();
                    // The dialog stays up until onFailure or a non-null onResponse closes it.
                    loadingDialog.show();
                    postRequestWithClass("login1Tag", ApiConfig.getApiUrl(), buildLoginParams(phone, password), LoginInfo.class);
                }
                break;
            case R.id.tv_forget_pwd:
                Navigator.open(getActivity(), 105);
                break;
            case R.id.tv_code_login://验证码登录页面跳转
                // Opens the code login and closes the current activity, so Back does not return
                // to this password screen.
                ActivityNavigator.startLogin(getActivity(), TAG, 100);
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFailure(String action, Call call, Exception e) {
        loadingDialog.dismiss();
        Logger.logDebug("onLoadError");
    }

    @Override
    protected void onResponse(String action, Object response) {
        if (response != null) {
            loadingDialog.dismiss();
            // Only the reply tagged login1Tag is handled; other tags are dropped once the dialog
            // has closed.
            if (action.equals("login1Tag")) {
                handleLoginResult(response);
            }
        }
    }
    //登录成功的时候，是将token和手机号码保存在sp里
    private void handleLoginResult(Object response) {
        // Only a LoginInfo whose success string equals "true" logs the user in. Any other value
        // does nothing. A plain BaseBean (a refusal) just shows its msg.
        if (response instanceof LoginInfo) {
            LoginInfo loginInfo = (LoginInfo) response;
            String msg = loginInfo.getMsg();
            Logger.logDebug("msg==> " + msg);
            String success = loginInfo.getSuccess();
            loginInfo.getCode();
            if (success.equals("true")) {
                Alert.toast("登录成功");
                LoginInfo.DataBean dataBean = loginInfo.getData();
                String currentDay = dataBean.getCurr_day();
                String headImg = dataBean.getHead_img();
                String name = dataBean.getName();
                String token = dataBean.getToken();
                Logger.logDebug("得到的name的值为===" + name);
                // The five values are written before any navigation below, so a screen opened or
                // resumed next can read the token and profile from StudentPrefs.
                StudentPrefs.putString("key_app_token", token);
                StudentPrefs.putString("key_app_user_phone", phone);
                StudentPrefs.putString("key_app_head_img", headImg);
                StudentPrefs.putString("key_app_name", name);
                StudentPrefs.putString("key_app_curr_day", currentDay);
                // The application may hold no main activity; each refresh call below is skipped
                // when this is null.
                MainActivity mainActivity = BaseApplication.getInstance().getMainActivity();
                if (needLogin != null && !TextUtils.isEmpty(needLogin) && needLogin.equals("apply")) {
                    // finish() only schedules the close, so the main activity calls after it still
                    // run.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    if (mainActivity != null) {
                        mainActivity.refreshPersonalCenter();
                        mainActivity.fetchMessages();
                        mainActivity.checkOrderCar();
                    }
                } else if (needLogin != null && !TextUtils.isEmpty(needLogin) && needLogin.equals("web_apply")) {
                    //就是从H5登录页面传来的
                    Intent intent = getActivity().getIntent();
                    // Hands back the intent this activity was started with under result code 900,
                    // so the caller can tell this path from the others.
                    getActivity().setResult(900, intent);
                    getActivity().finish();
                    if (mainActivity != null) {
                        mainActivity.refreshPersonalCenter();
                        mainActivity.checkOrderCar();
                    }
                } else if (needLogin != null && !TextUtils.isEmpty(needLogin) && needLogin.equals("personal_center_apply")) {
                    if (mainActivity != null) {
                        mainActivity.fetchMessages();
                        mainActivity.refreshPersonalCenter();
                    }
                    Intent intent = getActivity().getIntent();
                    // Same pattern with result code 1000; here the main activity is refreshed
                    // before the activity finishes.
                    getActivity().setResult(1000, intent);
                    getActivity().finish();
                } else {
                    // Without a known need_login value the user is taken to the main screen.
                    goToMain();
                }
                // Runs after whichever branch above was taken, once the login values are stored.
                SessionManager.getInstance().clearSession();
            }
        } else if (response instanceof BaseBean) {
            Alert.toast(((BaseBean) response).getMsg());
        }
    }

    private void goToMain() {
        // When the fragment is no longer attached, getActivity() is null and nothing happens.
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), MainActivity_.class));
            getActivity().finish();
        }
    }

    /**
     * Builds, for example, {method=loginPass, action=user, phone=<typed phone>,
     * password=<lowercase digest>}.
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
        // The check keeps this older fragment's destroy from clearing a newer fragment that has
        // already replaced instance.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
