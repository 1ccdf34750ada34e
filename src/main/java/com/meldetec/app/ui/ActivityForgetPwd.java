/*
 * Drives a password-reset screen: it binds the phone, password, repeat-password and code fields,
 * then routes the two button taps either to a send-code request or to a reset request. Both
 * requests build a parameter map, pass it to RequestSigner.sign, and hand it to a request object
 * built with this activity. Sending a code also disables its button and starts a one-second Timer
 * task, restarted from 60 on each send. onDestroy cancels that task and then the timer.
 */
package com.meldetec.app.ui;

import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import sign.RequestSigner;
import com.meldetec.app.R;
import com.meldetec.app.bean.ResetPwdInfo;
import com.meldetec.app.bean.VerificationInfo;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.ui.widget.ClearEditText;
import com.meldetec.app.utils.Md5Utils;
import com.meldetec.app.utils.ToastUtils;
import logging.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity()
public class ActivityForgetPwd extends AbstractActivity implements View.OnClickListener {
	private ClearEditText phoneEdit, passwordEdit, rePasswordEdit, codeEdit;
	private Button submitButton;
	private String phone, password, rePassword, code;
	Button sendCodeButton;
	private TimerTask tt;
	/**
	 * Seconds left on the send-code countdown; startCountdown resets it to 60 before scheduling
	 * each new task.
	 */
	int countdownSeconds = 60;
	TextWatcher inputWatcher = new InputWatcher(this);
	TextWatcher codeWatcher = new CodeWatcher(this);
	/**
	 * Shared by every countdown task; onDestroy sets it to null, after which startCountdown only
	 * disables the button.
	 */
	private Timer timer = new Timer();

	
	/**
	 * Runs once the layout is set, so findViewById in bindViews finds the fields; clearing comes
	 * after binding, so the watchers already see the empty texts.
	 */
	@AfterViews void init() {
		bindViews();
		clearInputs();
	}

	public void bindViews() {
		setTitleText("重置密码");
		phoneEdit = (ClearEditText) findViewById(R.id.edt_username);
		phoneEdit.addTextChangedListener(inputWatcher);
		passwordEdit = (ClearEditText) findViewById(R.id.edt_login_pwd);
		passwordEdit.addTextChangedListener(inputWatcher);
		rePasswordEdit = (ClearEditText) findViewById(R.id.edt_login_repwd);
		rePasswordEdit.addTextChangedListener(inputWatcher);
		sendCodeButton = (Button) findViewById(R.id.bt_verification1);
		codeEdit = (ClearEditText) findViewById(R.id.edt_login_code);
		codeEdit.addTextChangedListener(codeWatcher);

		sendCodeButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.bt_submit_info);
		submitButton.setOnClickListener(this);
	}

	public void clearInputs() {
		phoneEdit.setText("");
		passwordEdit.setText("");
		rePasswordEdit.setText("");
		codeEdit.setText("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_verification1:
			sendVerificationCode();
			break;
		case R.id.bt_submit_info:
			// 提交
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		// validateInputs also copies the four field texts into the fields passed below, so it must
		// run before the map is built.
		if (!validateInputs()) {
			Map params = buildForgetPwdParams(phone, password, rePassword, code);
			RequestSigner.sign(params);
			
			ResetPwdRequest signRequest = new ResetPwdRequest(this);
			signRequest.request(params, ResetPwdInfo.class);
		}
	}

	// Returns true when any input is invalid
	private boolean validateInputs() {
		// Starts as invalid and only the final else, reached when every check passes, clears it;
		// checks run in order, so only the first failure is shown.
		boolean isInvalid = true;
		phone = phoneEdit.getText().toString();
		password = passwordEdit.getText().toString();
		rePassword = rePasswordEdit.getText().toString();
		code = codeEdit.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.show("手机号不能为空");
		} else if (TextUtils.isEmpty(code)) {
			ToastUtils.show("验证码不能为空");
		} else if (TextUtils.isEmpty(password)) {
			ToastUtils.show("密码不能为空");
		} else if (TextUtils.isEmpty(rePassword)) {
			ToastUtils.show("重复密码不能为空");
		} else if (!password.equals(rePassword)) {
			ToastUtils.show("两次输入的密码不一致,请重新输入!");
		} else if (code == null || "".equals(code) || "".equals(code.trim())) {
			ToastUtils.show("请输入验证码");
		} else {
			isInvalid = false;
		}
		return isInvalid;
	}	
	
	private void sendVerificationCode() {
		String phone = phoneEdit.getText().toString();
		if (phone == null || "".equals(phone) || "".equals(phone.trim())) {
			ToastUtils.show("请输入手机号码");
		} else if (phone.length() != 11 || !phone.startsWith("1")) {
			ToastUtils.show("手机号码格式不对");
		} else {
			// The button is disabled and the countdown started before the request is sent,
			// whatever the request's outcome.
			startCountdown();

			Map params = buildSendCodeParams(phone);
			RequestSigner.sign(params);
			VerificationCodeRequest signRequest = new VerificationCodeRequest(
					this);
			signRequest.requestWithOption(false, params, VerificationInfo.class);
		}
	}

	private void startCountdown() {
		sendCodeButton.setEnabled(false);
		// timer is null after onDestroy; then the button stays disabled and no task is scheduled.
		if (timer != null) {
			// Cancelling the old task keeps a single countdown running when a code is requested
			// again.
			if (tt != null) {
				tt.cancel();
			}
			tt = new CountdownTask();
			countdownSeconds = 60;
			// First run is immediate, then one run every 1000 ms.
			timer.schedule(tt, 0, 1000);
		}
	}

	class CountdownTask extends TimerTask {
		@Override
		public void run() {
			// TimerTask.run executes on the timer's own thread, so the view update is posted to
			// the UI thread.
			runOnUiThread(new CountdownUiTask(this));
		}
	}

	public void cancelCountdown() {
		Logger.log("cancelTask");
		if (tt != null) {
			Logger.log("cancelTask2");
			tt.cancel();
			// The Handler is bound to the calling thread's Looper, and DelayedCancelTask runs
			// there after 500 ms.
			new Handler().postDelayed(new DelayedCancelTask(this), 500);
		}
	}

	final void closeActivity() {
		finish();
	}

	@Override
	protected void handleBack() {
		finish();
	}

	protected Map buildSendCodeParams(String phone) {
		Map map = new HashMap();
		map.put("phone", phone);
		map.put("action", "user");
		map.put("method", "send_code");
		return map;
	}

	protected Map buildForgetPwdParams(String phone, String password,
			String rePassword, String code) {
		Map map = new HashMap();
		map.put("method", "forgetPass");
		map.put("action", "user");
		map.put("phone", phone);
		// Both passwords are sent as the lowercased Md5Utils.md5 result, not as typed.
		map.put("password", Md5Utils.md5(password).toLowerCase());
		map.put("repassword", Md5Utils.md5(rePassword).toLowerCase());
		map.put("code", code);
		return map;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the task before the timer; timer is then nulled so startCountdown schedules
		// nothing further.
		cancelCountdown();
		timer.cancel();
		timer = null;
	}
}
