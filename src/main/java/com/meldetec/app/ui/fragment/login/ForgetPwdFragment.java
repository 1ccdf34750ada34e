/*
 * Runs the password-reset screen. The user first asks for a verification code for a phone number,
 * then submits that code with a new password typed twice. The code button checks the phone, starts
 * a 60-step countdown on the fragment's Timer and posts a send_code request. Submitting checks
 * every field and posts a forgetPass request with both passwords MD5-hashed. Replies come back
 * through onResponse, keyed by request tag. A failed request or a refused code stops the
 * countdown, and a successful reset opens the login screen. The countdown state (countdown,
 * countdownTask, timer) is shared by the click handler, the Timer thread and onDestroy.
 */
package com.meldetec.app.ui.fragment.login;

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
import com.meldetec.app.bean.ResetPwdInfo;
import com.meldetec.app.bean.VerificationInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.activity.LoginActivity1;
import com.meldetec.app.ui.activity.MainActivity;
import com.meldetec.app.ui.activity.MainActivity_;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.ui.widget.ClearEditText;

import app.common.ActivityNavigator;
import app.common.FastClickChecker;
import app.common.Logger;
import app.common.Md5Util;
import dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * Implements CodeTickRunnable.Countdown so the tick runnables can pull the next countdown value
 * from countDown.
 */
public class ForgetPwdFragment extends LoadNetFragment implements View.OnClickListener, CodeTickRunnable.Countdown {

    private Button submitButton, resendButton;
    private String phone, password, repassword, code;
    /**
     * Steps left in the code-button countdown. startCountdown resets it to 60, and countDown
     * lowers it once per tick.
     */
    int countdown = 60;
    /**
     * Set in initViews, so getInstance returns null before any view setup and afterwards holds
     * whichever fragment ran initViews last, until that fragment is destroyed.
     */
    private static ForgetPwdFragment instance;
    private static final String TAG = "ForgetPwdFragment";
    private LoadingDialog loadingDialog;
    /**
     * The task that is currently scheduled. startCountdown cancels it before replacing it, so
     * repeated presses never leave two tasks ticking.
     */
    private TimerTask countdownTask;

    private TextView pwdLoginView;
    private LinearLayout loginLayout;
    private ClearEditText phoneEdit;
    private ClearEditText pwdEdit;
    private ClearEditText repwdEdit;
    private ClearEditText codeEdit;
    private EditText nickNameEdit;
    private String savedPhone;
    private String savedCode;
    private String tempToken;

    /**
     * The same phone watcher instance is also attached to both password fields, and the code field
     * gets its own watcher.
     */
    TextWatcher phoneWatcher = new ForgetPwdPhoneWatcher(this);
    TextWatcher codeWatcher = new ForgetPwdCodeWatcher(this);
    Button verificationButton;
    /**
     * One Timer per fragment. onDestroy cancels it and sets it to null, and startCountdown checks
     * for null, so a click after destruction schedules nothing.
     */
    private Timer timer = new Timer();

    public static ForgetPwdFragment getInstance() {
        return instance;
    }

    public static ForgetPwdFragment newInstance() {
        return new ForgetPwdFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forget_pwd;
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
        initTitle("重置密码", 1);
        loadingDialog = new LoadingDialog(getActivity()).builder();
        instance = this;

        loginLayout = findView(R.id.ll_login);
        phoneEdit = findView(R.id.edt_username);
        phoneEdit.addTextChangedListener(phoneWatcher);
        pwdEdit = findView(R.id.edt_login_pwd);
        pwdEdit.addTextChangedListener(phoneWatcher);
        repwdEdit = findView(R.id.edt_login_repwd);
        repwdEdit.addTextChangedListener(phoneWatcher);
        verificationButton = findView(R.id.bt_verification1);
        codeEdit = findView(R.id.edt_login_code);
        codeEdit.addTextChangedListener(codeWatcher);

        verificationButton.setOnClickListener(this);

        submitButton = findView(R.id.bt_submit_info);
        submitButton.setOnClickListener(this);
    }


    @Override
    public void loadData() {
        phoneEdit.setText("");
        pwdEdit.setText("");
        repwdEdit.setText("");
        codeEdit.setText("");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opens LoginActivity1 with need_login "apply" packed in a bundle under "login_bundle"
            // and request code 100, then finishes the host activity.
            case R.id.tv_pwd_login:
                Bundle bundle = new Bundle();
                bundle.putString("need_login", "apply");
                Intent intent = new Intent(getActivity(), LoginActivity1.class);
                intent.putExtra("login_bundle", bundle);
                startActivityForResult(intent, 100);
                getActivity().finish();
                break;
            case R.id.tv_title_right:
                goToMain();
                break;
            case R.id.bt_submit_info://重设密码
                // Drops a second press that comes too soon after the last, so one reset is not
                // posted twice.
                if (FastClickChecker.isFastClick())
                    return;
                //手机号
                phone = phoneEdit.getText().toString();
                password = pwdEdit.getText().toString();
                repassword = repwdEdit.getText().toString();
                //验证码
                code = codeEdit.getText().toString();
                // Fields are checked in order: phone, code, password, repeat. Only the first empty
                // one is reported. For example, with a phone but no code, the code toast shows and
                // nothing is sent.
                if (TextUtils.isEmpty(phone)) {
                    Alert.toast("手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    Alert.toast("验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Alert.toast("密码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(repassword)) {
                    Alert.toast("重复密码不能为空");
                    return;
                }


                // Exact string comparison, so "abc" and "abc " count as different.
                if (!password.equals(repassword)) {
                    Alert.toast("两次输入的密码不一致,请重新输入!");
                    return;
                }

                // The code is already known to be non-empty here; this check also rejects a
                // whitespace-only code such as "  ".
                if (code == null || "".equals(code) || "".equals(code.trim())) {
                    Alert.toast("请输入验证码");
                    return;
                } else if (code.length() != 4) {
                }
                // Both entries are hashed and lowercased before sending, so the request carries
                // MD5 digest strings, never the typed passwords.
                String md5Password = Md5Util.md5(password).toLowerCase();
                String md5RePassword = Md5Util.md5(repassword).toLowerCase();
                // Shown before the request. It is dismissed by onResponse for a non-null reply, or
                // by onFailure.
                loadingDialog.show();
                postRequestWithClass("resetPwdTag", ApiConfig.getApiUrl(), buildResetParams(phone, md5Password, md5RePassword, code), ResetPwdInfo.class);
                break;
            case R.id.bt_verification1:
                String phoneN = phoneEdit.getText().toString();
                // Empty or blank input is rejected. Otherwise only the length (11) and the first
                // character ("1") are checked, so any 11-character string starting with 1 passes,
                // while 10 characters or a leading 0 fail.
                if (phoneN == null || "".equals(phoneN) || "".equals(phoneN.trim())) {
                    Alert.toast("请输入手机号码");
                    return;
                } else if (phoneN.length() == 11 && phoneN.startsWith("1")) {
                    //正确的电话号码
                } else {
                    Alert.toast("手机号码格式不对");
                    return;
                }
                // The countdown starts before the request is sent, so the button is disabled at
                // once. onFailure or a refused reply rolls it back through cancelCountdown.
                startCountdown();
                loadingDialog.show();
                postRequestWithClass("verificationCodeTag", ApiConfig.getApiUrl(), buildVerificationParams(phoneN), VerificationInfo.class);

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
            // A new task is needed each time: java.util.Timer throws IllegalStateException when
            // asked to schedule a cancelled task.
            countdownTask = new ForgetPwdCountdownTask();
            countdown = 60;
            // The first tick runs immediately, then once every 1000 ms on the Timer's own thread.
            timer.schedule(countdownTask, 0, 1000);
        }

    }

    @Override
    public int countDown() {
        // Post-decrement returns the current value and then lowers it. After startCountdown, the
        // first call returns 60 and the second returns 59.
        return countdown--;
    }

    public void cancelCountdown() {
        Logger.logDebug("cancelTask");
        // Does nothing until a countdown has been started. Otherwise it cancels the task and posts
        // ForgetPwdCancelRunnable 500 ms later on a Handler bound to the calling thread's looper.
        if (countdownTask != null) {
            Logger.logDebug("cancelTask2");
            countdownTask.cancel();
            new Handler().postDelayed(new ForgetPwdCancelRunnable(this), 500);
        }
    }


    @Override
    protected void onFailure(String tag, Call call, Exception e) {
        // Runs for a failure of either request, so a failed reset also cancels any running code
        // countdown.
        loadingDialog.dismiss();
        Logger.logDebug("onLoadError");
        cancelCountdown();
    }


    @Override
    protected void onResponse(String requestCode, Object response) {
        // A null reply leaves the loading dialog as it is. The tag picks the handler, and unknown
        // tags are ignored.
        if (response != null) {
            loadingDialog.dismiss();
            //验证码
            if (requestCode.equals("verificationCodeTag")) {
                handleVerificationResult(response);
            } else if (requestCode.equals("resetPwdTag")) {
                handleResetResult(response);
            }
        }
    }

    private void handleResetResult(Object response) {
        // The reply's data arrives as a ResetPwdInfo only when the server says success; a refusal
        // arrives as a plain BaseBean, shows its message and leaves the screen open.
        if (response instanceof ResetPwdInfo) {
            Alert.toast("重置密码成功!");
            // After a reset, the user goes to the login screen, and this activity finishes.
            ActivityNavigator.startLogin(getActivity(), TAG, 100);
            getActivity().finish();

        } else if (response instanceof BaseBean) {
            BaseBean baseInfo = (BaseBean) response;
            String msg = baseInfo.getMsg();
            Logger.logDebug(msg);
            Alert.toast(msg);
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
    class ForgetPwdTickRunnable extends CodeTickRunnable {

        ForgetPwdTickRunnable(TimerTask task) {
            super(ForgetPwdFragment.this, verificationButton);
        }
    }

    class ForgetPwdCountdownTask extends TimerTask {

        @Override
        public void run() {
            // TimerTask.run executes on the Timer thread, so each tick is handed to the activity's
            // UI thread.
            getActivity().runOnUiThread(new ForgetPwdTickRunnable(this));
        }
    }

    private void handleVerificationResult(Object response) {
        // A VerificationInfo with success "true" keeps the countdown going and toasts its message
        // only when that message is non-empty. Any other success value cancels the countdown, and
        // a plain BaseBean just shows its message.
        if (response instanceof VerificationInfo) {
            VerificationInfo registInfo = (VerificationInfo) response;
            String msg = registInfo.getMsg();
            String success = registInfo.getSuccess();
            if (success.equals("true")) {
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
     * 发送验证码步骤
     */
    protected Map buildVerificationParams(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("action", "user");
        params.put("method", "send_code");
        return params;
    }

    /**
     * 重置
     */
    protected Map buildResetParams(String phone, String passwd, String repasswd, String code) {
        // Sent together with action "user". The password values are the lowercased MD5 strings
        // built in onClick.
        Map<String, String> params = new HashMap<>();
        params.put("method", "forgetPass");
        params.put("action", "user");
        params.put("phone", phone);
        params.put("password", passwd);
        params.put("repassword", repasswd);
        params.put("code", code);
        // Only the key names are logged, so the hashes and the code stay out of the log.
        Logger.logDebug("得到的params====" + params.keySet());

        return params;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the task before the timer. Timer.cancel then discards anything still scheduled,
        // and the null stops any later startCountdown.
        cancelCountdown();
        timer.cancel();
        timer = null;
        // Cleared only while the static still points here, so a newer fragment's reference
        // survives this one's destruction.
        if (instance == this) {
            instance = null;
        }
    }
}
