/*
 * Runs phone-and-code sign-in, switching to sign-up when the server reports the phone as
 * unregistered. The code button checks the phone, starts a 60-step countdown on the fragment's
 * Timer and posts send_code. Its reply records registerFlag, which decides whether the submit
 * button posts a login or a register request. Replies come back through onResponse, keyed by tag.
 * On success, the token and profile fields are saved to StudentPrefs. The next screen, or the
 * result handed back to the caller, depends on the need_login argument read in initViews. The
 * countdown state (countdown, countdownTask, timer) is shared by the click handler, the Timer
 * thread and onDestroy.
 */
package com.meldetec.app.ui.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.meldetec.app.bean.VerificationInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.activity.LoginActivity1;
import com.meldetec.app.ui.activity.MainActivity;
import com.meldetec.app.ui.activity.MainActivity_;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.ui.widget.ClearEditText;

import app.common.FastClickChecker;
import app.common.Logger;
import app.common.Md5Util;
import app.prefs.StudentPrefs;
import dialog.LoadingDialog;
import navigation.Navigator;
import session.SessionManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class LoginFragment extends LoadNetFragment implements View.OnClickListener, CodeTickRunnable.Countdown {
    private EditText pwdEdit;

    private Button loginButton;
    private String phoneNumber, code;
    /**
     * Steps left in the code-button countdown. startCountdown resets it to 60, and countDown
     * lowers it once per tick.
     */
    int countdown = 60;
    /**
     * Set in initViews, so getInstance returns null before any view setup and afterwards holds the
     * last fragment that ran initViews, until that fragment is destroyed.
     */
    private static LoginFragment instance;
    private static final String TAG = "LoginFragment";
    private LoadingDialog loadingDialog;
    /**
     * Only one task is scheduled at a time: startCountdown cancels the old one before replacing
     * it.
     */
    private TimerTask countdownTask;
    /**
     * Taken from the "need_login" argument. It picks the title bar layout and where a successful
     * login leads, and it is passed on when the user switches to LoginActivity1.
     */
    private String loginSource;
    private LinearLayout showPwdLayout;
    private EditText nickNameEdit;
    private TextView pwdLoginView;
    /**
     * Copied from the verification reply, and only stored into StudentPrefs.
     */
    private int isSetPass;
    private LinearLayout loginLayout;
    private ClearEditText phoneEdit;
    private ClearEditText emailEdit;
    private ClearEditText accountEdit;
    private EditText codeEdit;
    TextWatcher phoneWatcher = new LoginPhoneWatcher(this);
    Button verificationButton;
    /**
     * onDestroy cancels this timer and sets it to null, and startCountdown checks for null, so a
     * click after destruction schedules nothing.
     */
    private Timer timer = new Timer();

    // isregister value from the verification response; 0 means the phone still has to register
    private int registerFlag = 3;

    public static LoginFragment getInstance() {
        return instance;
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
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
    public void initViews(View v, Bundle savedInstanceState) {
        loadingDialog = new LoadingDialog(getActivity()).builder();
        instance = this;

        loginLayout = findView(R.id.ll_login);

        Bundle arguments = getArguments();
        // Without arguments, loginSource stays null and the default title branch below is used.
        if (arguments != null)
            loginSource = arguments.getString("need_login");

        // "apply" and "web_apply" both show the login title with an empty, disabled right action.
        // Any other source, including none, shows the "just" text and sends its clicks to onClick.
        if (loginSource != null && !TextUtils.isEmpty(loginSource) && loginSource.equals("apply")) {
            initTitle(getResources().getString(R.string.login), 1);
            TextView tvRight = initTitleRight(getResources().getString(R.string.login), 1);
            tvRight.setText("");
            tvRight.setEnabled(false);
        } else if (loginSource != null && !TextUtils.isEmpty(loginSource) && loginSource.equals("web_apply")) {
            initTitle(getResources().getString(R.string.login), 1);
            TextView tvRight = initTitleRight(getResources().getString(R.string.login), 1);
            tvRight.setText("");
            tvRight.setEnabled(false);
        } else {
            TextView tvRight = initTitleRight(getResources().getString(R.string.login), 4);
            tvRight.setText(getResources().getString(R.string.just));
            tvRight.setOnClickListener(this);
        }

        phoneEdit = findView(R.id.edt_login_username);
        phoneEdit.addTextChangedListener(phoneWatcher);

        codeEdit = findView(R.id.edt_login_password);

        verificationButton = findView(R.id.bt_verification);
        loginButton = findView(R.id.bt_login_submit);
        loginButton.setOnClickListener(this);
        verificationButton.setOnClickListener(this);

        pwdLoginView = findView(R.id.tv_pwd_login);
        pwdLoginView.setOnClickListener(this);


        // Holds the nickname and password fields. The submit handler hides it on the login paths
        // and reveals it on the register path.
        showPwdLayout = findView(R.id.ll_show_pwd);
        nickNameEdit = findView(R.id.edt_login_nick_name);
        pwdEdit = findView(R.id.edt_login_pwd);
    }


    @Override
    public void loadData() {
        phoneEdit.setText("");
        codeEdit.setText("");
        nickNameEdit.setText("");
        pwdEdit.setText("");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Passes loginSource through. FLAG_ACTIVITY_FORWARD_RESULT makes LoginActivity1 answer
            // whoever started this activity, which then finishes.
            case R.id.tv_pwd_login:
                Bundle bundle = new Bundle();
                bundle.putString("need_login", loginSource);
                Intent intent = new Intent(getActivity(), LoginActivity1.class);
                intent.putExtra("login_bundle", bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.tv_title_right:
                goToMain();
                break;
            case R.id.bt_verification:
                String phone = phoneEdit.getText().toString();
                // Empty or blank input is rejected. Otherwise only the length (11) and the first
                // character ("1") are checked, so any 11-character string starting with 1 passes,
                // while 10 characters or a leading 0 fail.
                if (phone == null || "".equals(phone) || "".equals(phone.trim())) {
                    Alert.toast("请输入手机号码");
                    return;
                } else if (phone.length() == 11 && phone.startsWith("1")) {
                    //正确的电话号码
                } else {
                    Alert.toast("手机号码格式不对");
                    return;
                }
                // The countdown starts before the request is sent. onFailure or a refused reply
                // rolls it back through cancelCountdown.
                startCountdown();
                loadingDialog.show();
                postRequestWithClass("verificationCodeTag", ApiConfig.getApiUrl(), buildVerificationParams(phone), VerificationInfo.class);
                break;
            case R.id.bt_login_submit:
                // Drops a second press that comes too soon after the last, so one login or
                // register is not posted twice.
                if (FastClickChecker.isFastClick())
                    return;
                //获取用户输入的用户名
                phoneNumber = phoneEdit.getText().toString();
                //code密码
                code = codeEdit.getText().toString();
                if (TextUtils.isEmpty(phoneNumber)) {
                    Alert.toast("手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    Alert.toast("验证码不能为空");
                    return;
                }

                code = codeEdit.getText().toString();
                // The code is already known to be non-empty here; this check also rejects a
                // whitespace-only code.
                if (code == null || "".equals(code) || "".equals(code.trim())) {
                    Alert.toast("请输入验证码");
                    return;
                } else if (code.length() != 4) {
                }
                // The request depends on registerFlag. The flag 3 (no reply yet) or 1 posts a
                // login with phone and code. The flag 0 goes to sign-up, and any other value sends
                // nothing.
                if (!TextUtils.isEmpty("" + registerFlag) && registerFlag == 3) {
                    showPwdLayout.setVisibility(View.GONE);
                    loadingDialog.show();
                    postRequestWithClass("loginTag", ApiConfig.getApiUrl(), buildLoginParams(code), LoginInfo.class);
                } else if (!TextUtils.isEmpty("" + registerFlag) && registerFlag == 1) {
                    showPwdLayout.setVisibility(View.GONE);
                    loadingDialog.show();
                    postRequestWithClass("loginTag", ApiConfig.getApiUrl(), buildLoginParams(code), LoginInfo.class);
                } else if (!TextUtils.isEmpty("" + registerFlag) && registerFlag == 0) {
                    // With the flag 0, the first press only reveals the nickname and password
                    // fields and returns. A second press checks them and posts the register
                    // request.
                    if (showPwdLayout.getVisibility() == View.GONE) {
                        showPwdLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    String name = nickNameEdit.getText().toString();
                    String pwd = pwdEdit.getText().toString();

                    if (TextUtils.isEmpty(name)) {
                        Alert.toast("昵称不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(pwd)) {
                        Alert.toast("密码不能为空");
                        return;
                    }
                    // Only the password is hashed (lowercased MD5). The nickname is sent as typed.
                    String md5Password = Md5Util.md5(pwd).toLowerCase();
                    loadingDialog.show();
                    postRequestWithClass("registerTag", ApiConfig.getApiUrl(), buildRegisterParams(code, name, md5Password), LoginInfo.class);
                }

                break;

        }
    }

    /**
     * 启动倒计时
     */
    private void startCountdown() {
        // Disabled before the null check, so the button goes disabled even when no timer is left
        // to schedule on.
        verificationButton.setEnabled(false);
        if (timer != null) {
            if (countdownTask != null) {
                countdownTask.cancel();
            }
            // A new task each time, because java.util.Timer will not schedule a cancelled task
            // again. The first tick runs at once, then every 1000 ms on the Timer thread.
            countdownTask = new LoginCountdownTask();
            countdown = 60;
            timer.schedule(countdownTask, 0, 1000);
        }

    }

    @Override
    public int countDown() {
        // Post-decrement: the first call after startCountdown returns 60 and leaves 59.
        return countdown--;
    }

    public void cancelCountdown() {
        Logger.logDebug("cancelTask");
        // Does nothing until a countdown has been started. Otherwise it cancels the task and posts
        // LoginCancelRunnable 500 ms later on a Handler bound to the calling thread's looper.
        if (countdownTask != null) {
            Logger.logDebug("cancelTask2");
            countdownTask.cancel();
            new Handler().postDelayed(new LoginCancelRunnable(this), 500);
        }
    }


    @Override
    protected void onFailure(String tag, Call call, Exception e) {
        // Runs for a failure of any of the three requests, so a failed login also cancels a
        // running code countdown.
        loadingDialog.dismiss();
        Logger.logDebug("onLoadError");
        cancelCountdown();
    }


    @Override
    protected void onResponse(String requestCode, Object response) {
        // A null reply leaves the loading dialog showing. The tag picks one of the three handlers,
        // and unknown tags are ignored.
        if (response != null) {
            loadingDialog.dismiss();
            //验证码
            if (requestCode.equals("verificationCodeTag")) {
                handleVerificationResult(response);
            } else if (requestCode.equals("loginTag")) {
                handleLoginResult(response);
            } else if (requestCode.equals("registerTag")) {
                handleRegisterResult(response);
            }
        }
    }

    private void handleLoginResult(Object response) {
        if (response instanceof LoginInfo) {
            LoginInfo loginInfo = (LoginInfo) response;
            String msg = loginInfo.getMsg();
            Logger.logDebug("msg==> " + msg);
            String success = loginInfo.getSuccess();
            int code = loginInfo.getCode();
            // Only the string "true" counts as success. A LoginInfo with any other value shows
            // nothing.
            if (success.equals("true")) {
                Alert.toast("登录成功");
                LoginInfo.DataBean data = loginInfo.getData();
                String curr_day = data.getCurr_day();
                String head_img = data.getHead_img();
                String name = data.getName();
                String token = data.getToken();
                Logger.logDebug(("得到的name的值为===" + name));
                // Logs only whether a token arrived, masking it as "***".
                Logger.logDebug(("得到的token的值为===" + (TextUtils.isEmpty(token) ? "" : "***")));
                StudentPrefs.putString("key_app_token", token);
                // The phone comes from the value captured at submit, not from the reply.
                StudentPrefs.putString("key_app_user_phone", phoneNumber);
                StudentPrefs.putString("key_app_head_img", head_img);
                StudentPrefs.putString("key_app_name", name);
                StudentPrefs.putString("key_app_curr_day", curr_day);

                MainActivity mainActivity = BaseApplication.getInstance().getMainActivity();

                // The next step depends on loginSource. For "apply", the activity returns
                // RESULT_OK, finishes, and four MainActivity sections are refreshed. For
                // "web_apply", it returns 900 with its own intent and three sections are
                // refreshed. For "personal_center_apply", two sections are refreshed first and it
                // returns 1000. For any other value or null, goToMain runs. Refreshes are skipped
                // when no MainActivity is registered.
                if (loginSource != null && !TextUtils.isEmpty(loginSource) && loginSource.equals("apply")) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    if (mainActivity != null) {
                        mainActivity.refreshLoginState();
                        mainActivity.refreshPersonalCenter();
                        mainActivity.refreshSignUp();
                        mainActivity.refreshWebPage();
                    }
                } else if (loginSource != null && !TextUtils.isEmpty(loginSource) && loginSource.equals("web_apply")) {
                    Intent resultIntent = getActivity().getIntent();
                    getActivity().setResult(900, resultIntent);
                    getActivity().finish();
                    if (mainActivity != null) {
                        mainActivity.refreshLoginState();
                        mainActivity.refreshSignUp();
                        mainActivity.refreshWebPage();
                    }
                } else if (loginSource != null && !TextUtils.isEmpty(loginSource) && loginSource.equals("personal_center_apply")) {
                    if (mainActivity != null) {
                        mainActivity.refreshPersonalCenter();
                        mainActivity.refreshLoginState();
                    }
                    Intent resultIntent = getActivity().getIntent();
                    getActivity().setResult(1000, resultIntent);
                    getActivity().finish();
                } else {
                    goToMain();
                }

                // Runs after every successful login on any of the branches, after the activity has
                // already been asked to finish.
                SessionManager.getInstance().onLogin();
            }

        } else if (response instanceof BaseBean) {
            BaseBean baseInfo = (BaseBean) response;
            Alert.toast(baseInfo.getMsg());
        }

    }

    private void handleRegisterResult(Object response) {
        // Saves the same StudentPrefs keys as a login. It then finishes and opens Navigator target
        // 103, with no loginSource routing and no SessionManager.onLogin call.
        if (response instanceof LoginInfo) {
            LoginInfo loginInfo = (LoginInfo) response;
            String msg = loginInfo.getMsg();
            Logger.logDebug(msg);
            Logger.logDebug("msg==> " + msg);
            String success = loginInfo.getSuccess();
            int code = loginInfo.getCode();
            if (success.equals("true")) {
                Alert.toast("注册成功");
                LoginInfo.DataBean data = loginInfo.getData();
                String curr_day = data.getCurr_day();
                String head_img = data.getHead_img();
                String name = data.getName();
                String token = data.getToken();
                Logger.logDebug(("得到的name的值为===" + name));
                Logger.logDebug(("得到的token的值为===" + (TextUtils.isEmpty(token) ? "" : "***")));
                StudentPrefs.putString("key_app_token", token);
                StudentPrefs.putString("key_app_user_phone", phoneNumber);
                StudentPrefs.putString("key_app_head_img", head_img);
                StudentPrefs.putString("key_app_name", name);
                StudentPrefs.putString("key_app_curr_day", curr_day);

                MainActivity mainActivity = BaseApplication.getInstance().getMainActivity();
                getActivity().finish();
                Navigator.open(getContext(), 103);
            }

        } else if (response instanceof BaseBean) {
            BaseBean baseInfo = (BaseBean) response;
            Alert.toast(baseInfo.getMsg());
        }

    }

    private void goToMain() {
        // Skipped when the fragment is detached. Otherwise it stops the countdown, opens
        // MainActivity_ and finishes the host activity.
        if (getActivity() != null) {
            cancelCountdown();
            startActivity(new Intent(getActivity(), MainActivity_.class));
            getActivity().finish();
        }
    }

    /** One countdown tick on the UI thread: CodeTickRunnable on this fragment's code button. */
    class LoginTickRunnable extends CodeTickRunnable {

        LoginTickRunnable(TimerTask task) {
            super(LoginFragment.this, verificationButton);
        }
    }

    class LoginCountdownTask extends TimerTask {

        @Override
        public void run() {
            // TimerTask.run executes on the Timer thread, so each tick is handed to the activity's
            // UI thread.
            getActivity().runOnUiThread(new LoginTickRunnable(this));
        }
    }

    private void handleVerificationResult(Object response) {
        if (response instanceof VerificationInfo) {
            VerificationInfo registInfo = (VerificationInfo) response;
            String msg = registInfo.getMsg();
            String success = registInfo.getSuccess();
            // On success, the reply's isregister and issetpass are saved to fields and to
            // StudentPrefs as strings; for example, 0 is stored as "0". That steers the next
            // submit. On refusal, the countdown is cancelled but registerFlag keeps its previous
            // value.
            if (success.equals("true")) {

                registerFlag = registInfo.getData().getIsregister();
                isSetPass = registInfo.getData().getIssetpass();
                StudentPrefs.putString("issetpass", "" + isSetPass);
                StudentPrefs.putString("isregister", "" + registerFlag);
                Logger.logDebug(("isregister=====" + registerFlag + "==issetpass==" + isSetPass));

                if (msg != null && !TextUtils.isEmpty(msg)) {
                    Alert.toast(msg);
                }
            } else {
                cancelCountdown();

            }
        } else if (response instanceof BaseBean) {
            Alert.toast(((BaseBean) response).getMsg());
        }
    }

    /**
     * send verification code
     */
    protected Map buildVerificationParams(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("action", "user");
        params.put("method", "send_code");
        return params;
    }

    /**
     * login with the verification code
     */
    protected Map buildLoginParams(String code) {
        // Reads the phoneNumber field, so it must run after a submit has captured it.
        Map<String, String> params = new HashMap<>();
        params.put("method", "login");
        params.put("action", "user");
        params.put("phone", phoneNumber);
        params.put("code", code);
        // Only the key names are logged, keeping the code and phone out of the log.
        Logger.logDebug(("得到的params====" + params.keySet()));

        return params;
    }

    protected Map buildRegisterParams(String code, String nickname, String password) {
        Map<String, String> params = new HashMap<>();
        // The password argument is the lowercased MD5 string built in onClick, not the typed text.
        params.put("method", "register");
        params.put("action", "user");
        params.put("phone", phoneNumber);
        params.put("code", code);
        params.put("nickname", nickname);
        params.put("password", password);
        Logger.logDebug(("得到的params====" + params.keySet()));

        return params;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the task before the timer. Timer.cancel then drops anything still scheduled, and
        // the null stops later scheduling.
        cancelCountdown();
        timer.cancel();
        timer = null;
        // Cleared only while the static still points here, so a newer fragment's reference
        // survives.
        if (instance == this) {
            instance = null;
        }
    }
}
