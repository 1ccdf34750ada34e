/*
 * A form for setting a new password from two input fields. On submit, both trimmed values are
 * MD5-hashed and lowercased, compared, and then posted with tag "changePwdTag1" through
 * postRequestWithClass. handleResult treats only a success string of "true" as done: it toasts,
 * stores "is_local_pass" as true and finishes the hosting activity. Any other BaseBean response
 * has its message shown as a toast.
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
import dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SetPassWordFragment extends LoadNetFragment implements View.OnClickListener {

    private static final String TAG = "SetPassWordFragment";

    private Button submitButton;

    private EditText newPasswordInput;

    private EditText repeatPasswordInput;

    private LoadingDialog loadingHelper;

    public static SetPassWordFragment newInstance() {
        return new SetPassWordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_password;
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
    public void initViews(View view, Bundle savedInstanceState) {
        initTitle("设置密码", 1);

        loadingHelper = new LoadingDialog(getActivity()).builder();

        newPasswordInput = (EditText) findView(R.id.et_set_new_password);
        repeatPasswordInput = (EditText) findView(R.id.et_set_new2_password);

        submitButton = (Button) findView(R.id.bt_submit_new_password);
        submitButton.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both fields are emptied on every resume, so typed passwords don't remain when the user
        // returns to the screen.
        newPasswordInput.setText("");
        repeatPasswordInput.setText("");
    }

    @Override
    public void loadData() {

    }

    /**
     * 配置changepass网络
     */
    protected Map buildParams(String password, String repassword) {
        // The two values arrive here already as lowercase MD5 hex digests, never as typed text.
        Map map = new HashMap();
        map.put("method", "setPassword");
        map.put("action", "profile");
        map.put("password", password);
        map.put("repassword", repassword);
        // only the keys are logged, the password values stay out of the log
        Logger.logDebug("得到的params====" + map.keySet());
        return map;
    }

    @Override
    protected void onResponse(String tag, Object response) {
        // The loading dialog is dismissed only for a non-null response, and the tag check routes
        // only the password request to handleResult.
        if (null != response) {
            loadingHelper.dismiss();
            if (tag.equals("changePwdTag1")) {
                handleResult(response);
            }
        }
    }

    private void handleResult(Object response) {
        if (response instanceof ChangePwdInfo) {
            ChangePwdInfo changePwdInfo = (ChangePwdInfo) response;
            String msg = changePwdInfo.getMsg();
            Logger.logDebug("msg==> " + msg);
            changePwdInfo.getCode();
            String success = changePwdInfo.getSuccess();

            // Only the exact string "true" counts as success. For any other value this branch
            // shows nothing.
            if (success.equals("true")) {
                Alert.toast("密码修改成功");
                // The flag is written before finish(), so whatever screen comes next can read it.
                StudentPrefs.putBoolean("is_local_pass", true);
                getActivity().finish();
            }

        } else if (response instanceof BaseBean) {
            BaseBean baseInfo = (BaseBean) response;
            String msg = baseInfo.getMsg();
            Alert.toast(msg);
        }
    }

    @Override
    protected void onFailure(String tag, Call call, Exception e) {
        // On a network failure the dialog is closed and nothing is shown to the user.
        loadingHelper.dismiss();
        Logger.logDebug("onLoadError");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit_new_password:
                // Trimming means leading and trailing spaces are ignored, so "abc " and "abc"
                // match and a field of only spaces counts as empty.
                String newpassword = newPasswordInput.getText().toString().trim();
                String newpassword2 = repeatPasswordInput.getText().toString().trim();
                // The fast-click check comes after reading the fields but before hashing, so a
                // repeated tap does nothing.
                if (FastClickChecker.isFastClick()) {
                    return;
                }

                // Both entries are hashed before any check. The comparison below is made on the
                // digests, and equal text gives equal digests.
                String md5newpassword = Md5Util.md5(newpassword).toLowerCase();
                String md5newpasswor2d = Md5Util.md5(newpassword2).toLowerCase();

                // Only the first field is tested for emptiness. A filled first field with an empty
                // second one fails the comparison instead and gets the mismatch toast.
                if (TextUtils.isEmpty(newpassword)) {
                    Alert.toast("新密码不能为空");
                    return;
                }
                if (!md5newpassword.equals(md5newpasswor2d)) {
                    Alert.toast("新旧密码不相同,请重新输入");
                } else {
                    loadingHelper.show();
                    // The digests are sent as both password and repassword, so the server receives
                    // the two values already confirmed equal.
                    postRequestWithClass("changePwdTag1",
                            ApiConfig.getApiUrl(),
                            buildParams(md5newpassword, md5newpasswor2d),
                            ChangePwdInfo.class);
                }
                break;
        }
    }
}
