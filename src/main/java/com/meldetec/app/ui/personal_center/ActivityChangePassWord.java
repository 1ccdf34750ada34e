/*
 * Changes the account password. The user types the old password and the new one twice, and all
 * three fields are cleared on every resume. On submit, each value is trimmed and hashed to
 * lowercase MD5. The checks are: the old password is not empty, the new one is not empty, and both
 * new entries match. Only then are the three hashes sent. The reply arrives as message 1208. On
 * success the token is cleared, the stored "open_learn_url" preference is removed, and the login
 * screen replaces this one.
 */
package com.meldetec.app.ui.personal_center;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.net.ApiRequest;
import parser.ResponseParser;
import app.prefs.StudentPrefs;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.ActivityNavigator;
import app.common.Md5Util;

public class ActivityChangePassWord extends AdbstractBaseActivity implements View.OnClickListener {

    private EditText et_old_password = null;
    private EditText et_new_password = null;
    private EditText et_new2_password = null;
    private Button bt_submit = null;

    /**
     * These hashes are set in onClick and read later by requestChangePassword, so that method
     * depends on onClick having run first.
     */
    private String oldPwdMd5 = null;
    private String newPwdMd5 = null;
    private String newPwd2Md5 = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_change_password);
        super.initLayout();

        initViews();
    }

    public void initViews() {
        getTitleBar().setTitle(getResources().getString(R.string.changepassword));
        this.et_old_password = findViewById(R.id.et_old_password);
        this.et_new_password = findViewById(R.id.et_new_password);
        this.et_new2_password = findViewById(R.id.et_new2_password);
        this.bt_submit = findViewById(R.id.bt_submit_new_password);
        this.bt_submit.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing on each resume means passwords typed before the user left the screen are gone
        // when they come back.
        this.et_old_password.setText("");
        this.et_new_password.setText("");
        this.et_new2_password.setText("");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.bt_submit_new_password:
                // Trimming means leading and trailing spaces are not part of the password: "  abc
                // " hashes the same as "abc".
                String oldPwd = this.et_old_password.getText().toString().trim();
                String newPwd = this.et_new_password.getText().toString().trim();
                String newPwd2 = this.et_new2_password.getText().toString().trim();
                // The hashes are computed before validation, but they are sent only if every check
                // below passes.
                this.oldPwdMd5 = Md5Util.md5(oldPwd).toLowerCase();
                this.newPwdMd5 = Md5Util.md5(newPwd).toLowerCase();
                this.newPwd2Md5 = Md5Util.md5(newPwd2).toLowerCase();
                if (oldPwd == null || TextUtils.isEmpty(oldPwd)) {
                    showToast(getString(R.string.old_password_not_null));
                    return;
                }
                if (newPwd == null || TextUtils.isEmpty(newPwd)) {
                    showToast(getString(R.string.new_password_not_null));
                    return;
                }
                // The match is checked on trimmed plain text, before hashing plays any part.
                if (!newPwd.equals(newPwd2)) {
                    showToast(getString(R.string.enter_again));
                    return;
                }
                this.requestChangePassword();
                break;
            default:
                break;
        }
    }

    private void requestChangePassword() {
        showLoading(true);
        // Both new-password hashes are sent even though the check above already made them equal.
        ApiRequest.getInstance().changePassword(getContext(), this.oldPwdMd5, this.newPwdMd5, this.newPwd2Md5);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1208:
                dismissLoading();
                ReqResult result = ResponseParser.parse(msg.obj);
                // On failure the loading is dismissed and the typed values stay in place for
                // another attempt.
                if (handleResult(result)) {
                    this.showToast(this.getString(R.string.change_password_success));
                    // Clearing the token forces a fresh login with the new password.
                    QXCApplication.getInstance().clearToken();
                    StudentPrefs.remove("open_learn_url");
                    finish();
                    // The source tag and -1 are passed to the navigator as they stand, after this
                    // screen has been finished.
                    ActivityNavigator.startLogin(this, "ActivityChangePassWord", -1);
                }
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }
}
