/*
 * Shows a password-change form and sends the old password, the new password and its confirmation
 * in one POST tagged changePwdTag1. initViews binds the fields and the loading dialog. onClick
 * shows the dialog, and onResponse or onFailure dismisses it. When a reply reports success,
 * handleResult removes the stored token and profile keys and leaves the screen. The request goes
 * through postRequestWithClass of LoadNetFragment, and the reply is handled in onResponse, which
 * routes it by its tag.
 */
package com.meldetec.app.ui.fragment.personcenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.meldetec.app.R;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.bean.ChangePwdInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;

import app.common.FastClickChecker;
import app.common.Logger;
import app.common.Md5Util;
import app.prefs.StudentPrefs;
import navigation.Navigator;
import dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Lets the user change the password. All three entries are trimmed, then hashed with Md5Util and
 * lower-cased before they are compared and sent; emptiness is checked on the trimmed text.
 */
public class ChangePassWordFragment extends LoadNetFragment implements View.OnClickListener {
    private static final String TAG = "ChangePassWordFragment";
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText newPassword2Edit;
    private Button submitButton;
    private LoadingDialog loadingDialog;

    public static ChangePassWordFragment newInstance() {
        return new ChangePassWordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_change_password;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        initTitle("修改密码", 1);
        // The dialog is built once here and reused for every submit.
        loadingDialog = new LoadingDialog(getActivity()).builder();
        oldPasswordEdit = (EditText) findView(R.id.et_old_password);
        newPasswordEdit = (EditText) findView(R.id.et_new_password);
        newPassword2Edit = (EditText) findView(R.id.et_new2_password);
        submitButton = (Button) findView(R.id.bt_submit_new_password);

        // Only the submit button is wired, and onClick's switch handles no other id.
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Emptying the fields on each resume means a page the user comes back to never shows a
        // password typed earlier.
        oldPasswordEdit.setText("");
        newPasswordEdit.setText("");
        newPassword2Edit.setText("");
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_submit_new_password:
                //提交新密码 修改旧密码
                String old_password = oldPasswordEdit.getText().toString().trim();
                String new_password = newPasswordEdit.getText().toString().trim();
                String new2_password = newPassword2Edit.getText().toString().trim();

                // Only the lengths of the entries are logged, never their text.
                Logger.logDebug("old_password======" + old_password.length() + "====new_password===" + new_password.length() + "===new2_password==" + new2_password.length());

                // A tap that FastClickChecker.isFastClick flags as too quick does nothing at all,
                // not even the checks below.
                if (!FastClickChecker.isFastClick()) {
                    // The hashes are taken before the emptiness checks, so they exist even for
                    // empty text; only the checks below decide whether they are sent.
                    String encryOldPassword = Md5Util.md5(old_password).toLowerCase();
                    String encryNewPassword = Md5Util.md5(new_password).toLowerCase();
                    String encryNew2Password = Md5Util.md5(new2_password).toLowerCase();

                    if (TextUtils.isEmpty(old_password)) {
                        Alert.toast("原密码不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(new_password)) {
                        Alert.toast("新密码不能为空");
                        return;
                    }
                    // Trimmed texts that are equal give equal hashes, so "abc" and " abc " pass,
                    // while "abc" and "abd" stop here. Since new_password is already non-empty,
                    // passing here also means the confirmation is non-empty.
                    if (!encryNewPassword.equals(encryNew2Password)) {
                        Alert.toast("新旧密码不相同,请重新输入");
                        return;
                    }
                    // The dialog stays up until onResponse gets a non-null response or onFailure
                    // runs.
                    loadingDialog.show();
                    // The reply is parsed as ChangePwdInfo, and the tag changePwdTag1 must match
                    // the one onResponse checks.
                    postRequestWithClass("changePwdTag1", ApiConfig.getApiUrl(), buildParams(encryOldPassword, encryNewPassword, encryNew2Password), ChangePwdInfo.class);
                }
                break;
        }
    }

    /**
     * 构造修改密码参数
     */
    protected Map buildParams(String old_password, String new_password, String new2_password) {
        Map params = new HashMap();
        // The feedback page posts to the same ApiConfig URL, so method and action are what tell
        // this call apart; the three password keys carry the hashed values.
        params.put("method", "changePassword");
        params.put("action", "profile");
        params.put("oldpassword", old_password);
        params.put("password", new_password);
        params.put("repassword", new2_password);
        // Only the key names are logged, not the hashed values.
        Logger.logDebug("得到的params====" + params.keySet());
        return params;
    }

    @Override
    protected void onResponse(String tag, Object response) {
        // Only a non-null response dismisses the dialog and is handled.
        if (response != null) {
            loadingDialog.dismiss();
            if (tag.equals("changePwdTag1")) {
                handleResult(response);
            }
        }
    }

    private void handleResult(Object response) {
        // A reply parsed as ChangePwdInfo takes the success path; any other BaseBean only has its
        // message shown.
        if (response instanceof ChangePwdInfo) {
            ChangePwdInfo changePwdInfo = (ChangePwdInfo) response;
            Logger.logDebug("msg==> " + changePwdInfo.getMsg());
            String success = changePwdInfo.getSuccess();
            changePwdInfo.getCode();
            // Only the exact string "true" counts as success; any other value, such as "false",
            // leaves the screen open with no toast.
            if (success.equals("true")) {
                //修改密码成功
                Alert.toast("密码修改成功");

                //清理本地用户信息
                StudentPrefs.remove("key_app_token");
                StudentPrefs.remove("key_app_user_phone");
                StudentPrefs.remove("key_app_head_img");
                StudentPrefs.remove("key_app_name");
                StudentPrefs.remove("key_app_curr_day");
                StudentPrefs.remove("open_learn_url");

                // By this point the token and profile keys are gone. The screen closes, and
                // Navigator.open is called with destination 0.
                getActivity().finish();
                Navigator.open(getContext(), 0);

            }
        }else if(response instanceof BaseBean){
            Alert.toast(((BaseBean) response).getMsg());
        }
    }

    @Override
    protected void onFailure(String tag, Call call, Exception e) {
        // A failure only removes the dialog; the fields keep their text, so the user can submit
        // again.
        loadingDialog.dismiss();
        Logger.logDebug("onLoadError");
    }
}
