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

import com.meldetec.app.R;
import com.meldetec.app.bean.BaseInfo;
import com.meldetec.app.bean.ResetPwdInfo;
import com.meldetec.app.bean.VerificationInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.activity.LoginActivity;
import com.meldetec.app.ui.activity.LoginActivity1;
import com.meldetec.app.ui.activity.MainActivity;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.ui.widget.ClearEditText;
import com.meldetec.app.utils.Md5Util;
import com.meldetec.app.utils.ToastUtils;
import com.meldetec.app.utils.DebugLog;

import common.Logger;
import dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * Reset-password screen. It requests an SMS code, then posts the reset. Both requests go through
 * postRequestWithClass, and onResponse tells the replies apart only by their tag strings.
 */
public class ForgetPwdFragment extends LoadNetFragment implements View.OnClickListener {

    private Button submitButton, resendButton;
    private String phone, password, repassword, code;
    int countdown = 60;
    /**
     * Set in initViews, so getInstance returns null before any view setup and afterwards holds
     * whichever fragment ran initViews last.
     */
    private static ForgetPwdFragment instance;
    private static final String TAG = "ForgetPwdFragment";
    private LoadingDialog loadingDialog;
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
     * phoneWatcher is attached to the phone field and to both password fields; codeWatcher only
     * watches the code field.
     */
    TextWatcher phoneWatcher = new ForgetPwdPhoneWatcher(this);
    TextWatcher codeWatcher = new ForgetPwdCodeWatcher(this);
    Button verificationButton;
    /**
     * onDestroy cancels this and sets it to null. startCountdown checks for null, so it never
     * schedules on a cancelled Timer, which would throw IllegalStateException.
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
    public String getPageTitle() {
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
    public void clearInputs() {
        phoneEdit.setText("");
        pwdEdit.setText("");
        repwdEdit.setText("");
        codeEdit.setText("");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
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
                // Taps that isFastClick reports as too quick are dropped, so the reset is not
                // posted twice.
                if (ToastUtils.isFastClick())
                    return;
                //手机号
                phone = phoneEdit.getText().toString();
                password = pwdEdit.getText().toString();
                repassword = repwdEdit.getText().toString();
                //验证码
                code = codeEdit.getText().toString();
                // Checks run in this order and stop at the first failure, so only one toast is
                // shown per tap.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show("手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show("验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.show("密码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(repassword)) {
                    ToastUtils.show("重复密码不能为空");
                    return;
                }


                if (!password.equals(repassword)) {
                    ToastUtils.show("两次输入的密码不一致,请重新输入!");
                    return;
                }

                // Unlike the isEmpty check above, this also rejects a code of only spaces, such as
                // "   ".
                if (code == null || "".equals(code) || "".equals(code.trim())) {
                    ToastUtils.show("请输入验证码");
                    return;
                } else if (code.length() != 4) {
                }
                // The two passwords are already known to be equal, so both digests match. The
                // request carries only the lowercased digests, never the typed text.
                String md5Password = Md5Util.encode(password).toLowerCase();
                String md5RePassword = Md5Util.encode(repassword).toLowerCase();
                loadingDialog.showLoading();
                postRequestWithClass("resetPwdTag", ApiConfig.API_URL, buildResetParams(phone, md5Password, md5RePassword, code), ResetPwdInfo.class);
                break;
            case R.id.bt_verification1:
                String phoneN = phoneEdit.getText().toString();
                // A phone is accepted only when it has 11 characters and starts with "1". No digit
                // check is made, so "1abcdefghij" passes and "2380000000" fails.
                if (phoneN == null || "".equals(phoneN) || "".equals(phoneN.trim())) {
                    ToastUtils.show("请输入手机号码");
                    return;
                } else if (phoneN.length() == 11 && phoneN.startsWith("1")) {
                    //正确的电话号码
                } else {
                    ToastUtils.show("手机号码格式不对");
                    return;
                }
                // The countdown starts before the request, so the button is disabled while the
                // request is pending. onFailure or an unsuccessful reply cancels it again.
                startCountdown();
                loadingDialog.showLoading();
                postRequestWithClass("verificationCodeTag", ApiConfig.API_URL, buildVerificationParams(phoneN), VerificationInfo.class);

                break;

        }
    }

    /**
     * 启动倒计时
     */
    private void startCountdown() {
        verificationButton.setEnabled(false);
        if (timer != null) {
            // A cancelled TimerTask cannot be rescheduled, so a fresh one is made each time. The
            // old one is cancelled first so two tasks never tick the same counter.
            if (countdownTask != null) {
                countdownTask.cancel();
            }
            countdownTask = new ForgetPwdCountdownTask();
            countdown = 60;
            // A delay of 0 and a period of 1000 ms mean the first tick runs at once and then once
            // a second.
            timer.schedule(countdownTask, 0, 1000);
        }

    }

    public void cancelCountdown() {
        Logger.log("cancelTask");
        if (countdownTask != null) {
            Logger.log("cancelTask2");
            countdownTask.cancel();
            // new Handler() binds to the looper of the calling thread, so the caller needs one.
            // The runnable runs 500 ms after the task is cancelled.
            new Handler().postDelayed(new ForgetPwdCancelRunnable(this), 500);
        }
    }


    @Override
    protected void onFailure(String tag, Call call, Exception e) {
        loadingDialog.dismissLoading();
        Logger.log("onLoadError");
        cancelCountdown();
    }


    @Override
    protected void onResponse(String requestCode, Object response) {
        // A null reply is ignored completely, and the loading dialog stays up.
        if (response != null) {
            loadingDialog.dismissLoading();
            //验证码
            if (requestCode.equals("verificationCodeTag")) {
                handleVerificationResult(response);
            } else if (requestCode.equals("resetPwdTag")) {
                handleResetResult(response);
            }
        }
    }

    private void handleResetResult(Object response) {
        if (response instanceof ResetPwdInfo) {
            ResetPwdInfo resetPwdInfo = (ResetPwdInfo) response;
            String msg = resetPwdInfo.getMsg();
            Logger.log("msg==> %s", msg);
            String success = resetPwdInfo.getSuccess();
            String code = resetPwdInfo.getCode();
            // Only the exact string "true" counts as success. Any other value leaves the screen
            // open with no toast.
            if (success.equals("true")) {
                ToastUtils.show("重置密码成功!");
                Bundle bundle = new Bundle();
                bundle.putString("need_login", "apply");
                // After a reset, the user goes to LoginActivity with the "apply" source, and this
                // activity finishes.
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("login_bundle", bundle);
                startActivityForResult(intent, 100);
                getActivity().finish();
            }

        } else if (response instanceof BaseInfo) {
            BaseInfo baseInfo = (BaseInfo) response;
            String msg = baseInfo.getMsg();
            DebugLog.log((Object) msg);
        }
    }

    private void goToMain() {
        if (getActivity() != null) {
            cancelCountdown();
            startActivity(new Intent(getActivity(), MainActivity.class));
            getActivity().finish();
        }
    }

    class ForgetPwdCountdownTask extends TimerTask {

        @Override
        public void run() {
            // This runs on the Timer's background thread, so each tick is handed to the UI thread
            // before the views are touched.
            getActivity().runOnUiThread(new ForgetPwdTickRunnable(this));
        }
    }

    private void handleVerificationResult(Object response) {
        if (response instanceof VerificationInfo) {
            VerificationInfo registInfo = (VerificationInfo) response;
            String msg = registInfo.getMsg();
            String success = registInfo.getSuccess();
            if (success.equals("true")) {
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
            } else {
                // An unsuccessful send stops the countdown so the user can request a code again.
                cancelCountdown();

            }
        } else if (response instanceof BaseInfo) {
            showMessage(((BaseInfo) response).getMsg());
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
        Map<String, String> params = new HashMap<>();
        params.put("method", "forgetPass");
        params.put("action", "user");
        params.put("phone", phone);
        params.put("password", passwd);
        params.put("repassword", repasswd);
        params.put("code", code);
        // Only the key set is logged, so the phone, the digests and the code stay out of the log.
        DebugLog.log((Object) ("得到的params====" + params.keySet()));

        return params;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled before the Timer itself, and the field is then cleared so
        // startCountdown schedules nothing.
        cancelCountdown();
        timer.cancel();
        timer = null;
    }
}
