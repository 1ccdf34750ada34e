/*
 * Set-password screen: the user types a new password twice, and the click handler checks both
 * entries, hashes each with MD5 in lowercase and sends both hashes to the server. handleMessage
 * receives the answer. On success it stores "issetpass" as "1" in StudentPrefs and closes the
 * screen. ActivityPersonalCenter reads that value on resume to switch its label and target to
 * change password.
 */
package com.meldetec.app.ui.personal_center;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.common.Md5Util;

import app.net.ApiRequest;

import app.prefs.StudentPrefs;

import parser.ResponseParser;

import com.meldetec.app.R;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActivitySetPassWord extends AdbstractBaseActivity implements View.OnClickListener {

    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private Button submitButton;
    private String newPasswordMd5;
    private String confirmPasswordMd5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_set_password);
        super.initLayout();
        initView();
    }

    public void initView() {
        getTitleBar().setTitle(getResources().getString(R.string.setpassword));

        //控件
        newPasswordInput = (EditText) findViewById(R.id.et_set_new_password);
        confirmPasswordInput = (EditText) findViewById(R.id.et_set_new2_password);
        submitButton = (Button) findViewById(R.id.bt_submit_new_password);

        submitButton.setOnClickListener(this);
    }

    @Override
    public void onResume(){
        super.onResume();

        //每次重新初始化默认输入的密码
        newPasswordInput.setText("");
        // Clearing both fields on every resume means text typed before leaving the screen is never
        // kept.
        confirmPasswordInput.setText("");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.bt_submit_new_password:
                // Both entries are trimmed, so leading or trailing spaces are ignored; " abc" and
                // "abc" are treated as equal.
                String newPassword = newPasswordInput.getText().toString().trim();
                String newConfirmPassword = confirmPasswordInput.getText().toString().trim();

                // An empty new password is rejected first. An empty confirmation with a non-empty
                // password then fails the equality check below.
                if (TextUtils.isEmpty(newPassword)) {
                    showToast(getResources().getString(R.string.new_password_not_null));
                    return;
                }

                if (!newPassword.equals(newConfirmPassword)) {
                    showToast(getResources().getString(R.string.old_new_confirm_again));
                    return;
                }

                // After the equality check both strings are identical, so both hashes are too.
                // Only these lowercased digests are sent, never the typed text.
                newPasswordMd5 = Md5Util.md5(newPassword).toLowerCase();
                confirmPasswordMd5 = Md5Util.md5(newConfirmPassword).toLowerCase();

                submitPassword();
                break;
        }
    }

    /**
     * 提交新密码
     */
    private void submitPassword() {
        showLoading(true);
        ApiRequest.getInstance().setPassword(getActivity(), newPasswordMd5, confirmPasswordMd5);
    }

    @Override
    public boolean handleMessage(Message message) {
        boolean handled = false;
        switch (message.what) {

            case 1274:
                // The indicator is dismissed before the result check, so it also clears on
                // failure. The screen stays open for another try unless handleResult reports
                // success.
                dismissLoading();

                if (handleResult(ResponseParser.parse(message.obj))) {
                    StudentPrefs.putString("issetpass", "1");
                    showToast(getResources().getString(R.string.set_password_success));
                    finish();
                }
                handled = true;

                break;
            default:
                break;
        }

        return handled ? true : super.handleMessage(message);
    }
}
