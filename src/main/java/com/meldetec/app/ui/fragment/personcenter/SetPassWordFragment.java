package com.meldetec.app.ui.fragment.personcenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.meldetec.app.R;
import com.meldetec.app.bean.BaseInfo;
import com.meldetec.app.bean.ChangePwdInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.utils.Md5Util;
import com.meldetec.app.utils.ToastUtils;
import com.meldetec.app.utils.DebugLog;

import common.Logger;
import common.PrefsUtil;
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
    public int getLayoutResId() {
        return R.layout.fragment_set_password;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        initTitleBar("设置密码", 1);

        loadingHelper = new LoadingDialog(getActivity()).create();

        newPasswordInput = (EditText) findView(R.id.et_set_new_password);
        repeatPasswordInput = (EditText) findView(R.id.et_set_new2_password);

        submitButton = (Button) findView(R.id.bt_submit_new_password);
        submitButton.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        newPasswordInput.setText("");
        repeatPasswordInput.setText("");
    }

    @Override
    public void onLoadRetry() {

    }

    /**
     * 配置changepass网络
     */
    protected Map buildParams(String password, String repassword) {
        Map map = new HashMap();
        map.put("method", "setPassword");
        map.put("action", "profile");
        map.put("password", password);
        map.put("repassword", repassword);
        // only the keys are logged, the password values stay out of the log
        DebugLog.log((Object) ("得到的params====" + map.keySet()));
        return map;
    }

    @Override
    protected void onResponse(String tag, Object response) {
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
            Logger.debug("msg==> %s", msg);
            changePwdInfo.getCode();
            String success = changePwdInfo.getSuccess();

            if (success.equals("true")) {
                ToastUtils.showToast("密码修改成功");
                PrefsUtil.put("is_local_pass", true);
                getActivity().finish();
            }

        } else if (response instanceof BaseInfo) {
            BaseInfo baseInfo = (BaseInfo) response;
            String msg = baseInfo.getMsg();
            ToastUtils.showToast(msg);
        }
    }

    @Override
    protected void onFailure(String tag, Call call, Exception e) {
        loadingHelper.dismiss();
        Logger.debug("onLoadError");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit_new_password:
                String newpassword = newPasswordInput.getText().toString().trim();
                String newpassword2 = repeatPasswordInput.getText().toString().trim();
                if (ToastUtils.isFastClick()) {
                    return;
                }

                String md5newpassword = Md5Util.md5(newpassword).toLowerCase();
                String md5newpasswor2d = Md5Util.md5(newpassword2).toLowerCase();

                if (md5newpassword == null || TextUtils.isEmpty(md5newpassword)) {
                    ToastUtils.showToast("新密码不能为空");
                    return;
                }
                if (!md5newpassword.equals(md5newpasswor2d)) {
                    ToastUtils.showToast("新旧密码不相同,请重新输入");
                } else {
                    loadingHelper.show();
                    requestData("changePwdTag1",
                            ApiConfig.API_URL,
                            buildParams(md5newpassword, md5newpasswor2d),
                            ChangePwdInfo.class);
                }
                break;
        }
    }
}
