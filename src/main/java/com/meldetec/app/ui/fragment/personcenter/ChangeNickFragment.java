/*
 * Nickname editor. The save button trims the input and, if it is non-empty, posts an "edit_info"
 * request with that nickname and an empty "head_img". A reply parsed as UpdatePicDataInfo whose
 * success field reads "true" stores the nickname under "key_app_name". It also returns the
 * nickname to the calling activity as "usernick1" with result code 123, then finishes. Any other
 * BaseBean reply shows its message. The back area is handled by CancelClickListener.
 */
package com.meldetec.app.ui.fragment.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetec.app.R;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.bean.UpdatePicDataInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;

import java.util.HashMap;
import java.util.Map;

import dialog.LoadingDialog;
import app.common.FastClickChecker;
import app.common.Logger;
import app.prefs.StudentPrefs;
import okhttp3.Call;

/**
 * 编辑昵称页
 */
public class ChangeNickFragment extends LoadNetFragment implements View.OnClickListener {
    private static final String TAG = "ChangeNickFragment";
    private RelativeLayout backLayout;//返回键RelativeLayout
    private TextView titleView;
    private TextView saveView;//保存控件
    private EditText nickInput;//昵称输入框
    private LoadingDialog loadingDialog;//加载dialog
    /**
     * Written on every save tap and read again by handleResult, so the stored value is the text
     * from the latest tap.
     */
    private String nick;//昵称

    public static ChangeNickFragment newInstance() {
        return new ChangeNickFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_change_nick;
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
    public void initViews(View parentView, Bundle savedInstanceState) {

        backLayout = findView(R.id.rl_title_left1);
        // The back area gets its own listener; only the save view goes through this fragment's
        // onClick.
        backLayout.setOnClickListener(new CancelClickListener(this));

        saveView = findView(R.id.tv_save_right);
        saveView.setOnClickListener(this);

        loadingDialog = new LoadingDialog(getActivity()).builder();

        nickInput = findView(R.id.et_user_nick);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the input on every resume, so returning to the screen starts empty.
        nickInput.setText("");
    }

    @Override
    public void loadData() {

    }

    /**
     * @param nick 昵称
     * @return 编辑昵称接口的参数
     */
    private Map buildParams(String nick) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "profile");
        params.put("method", "edit_info");
        params.put("nickname", nick);
        // head_img is always sent as an empty string in this call.
        params.put("head_img", "");
        return params;
    }

    @Override
    protected void onResponse(String tag, Object response) {
        if (response != null) {
            loadingDialog.dismiss();
            if (tag.equals("changeUserNickTag")) {
                handleResult(response);
            }
        }
    }

    /**
     * @param o 解析编辑昵称接口的返回的数据
     */
    private void handleResult(Object o) {
        if (o instanceof UpdatePicDataInfo) {
            UpdatePicDataInfo updateInfo = (UpdatePicDataInfo) o;
            Logger.logDebug("msg==> " + updateInfo.getMsg());

            String success = updateInfo.getSuccess();
            updateInfo.getCode();
            // Only the exact string "true" counts as success. Any other value leaves the page open
            // with no toast.
            if (success.equals("true")) {
                Alert.toast("修改昵称成功!");
                StudentPrefs.putString("key_app_name", nick);
                // Reuses the activity's own starting intent with "usernick1" added. The caller
                // receives it with result code 123.
                Intent intent = getActivity().getIntent();
                intent.putExtra("usernick1", nick);
                getActivity().setResult(123, intent);
                getActivity().finish();
            }

        } else if (o instanceof BaseBean) {
            BaseBean baseInfo = (BaseBean) o;
            Alert.toast(baseInfo.getMsg());
        }
    }


    @Override
    protected void onFailure(String tag, Call call, Exception e) {
        // A failure only closes the dialog and logs; the user sees no message.
        loadingDialog.dismiss();
        Logger.logDebug("onLoadError");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_save_right:
                // Read before the fast-click check, so even a dropped tap updates nick. Example: "
                // Tom " becomes "Tom", while "   " trims to "" and shows the prompt toast.
                nick = nickInput.getText().toString().trim();
                if (!FastClickChecker.isFastClick()) {
                    if (TextUtils.isEmpty(nick)) {
                        Alert.toast("请输入用户昵称");

                    } else {
                        // Shown before posting. onResponse dismisses it for a non-null reply, and
                        // onFailure dismisses it on error.
                        loadingDialog.show();
                        postRequestWithClass("changeUserNickTag",
                                ApiConfig.getApiUrl(), buildParams(nick),
                                UpdatePicDataInfo.class);
                    }
                }


                break;

        }

    }

}
