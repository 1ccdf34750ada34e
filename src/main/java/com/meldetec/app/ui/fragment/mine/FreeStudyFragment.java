/*
 * Free driving-lesson application form: the user enters a phone number, asks for an SMS
 * verification code, and submits the phone, code and chosen city. The send-code button disables
 * itself and starts a 60-second countdown that ticks once per second, and a failed or rejected
 * send-code request ends that countdown early. Each request shows the loading dialog and goes out
 * through postRequestWithClass with a tag, and both onResponse and onFailure dismiss the dialog
 * before handling the reply. A successful application clears the inputs, shows the server message
 * in a dialog and records an analytics event.
 */
package com.meldetec.app.ui.fragment.mine;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.VerificationInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.umeng.analytics.MobclickAgent;

import app.common.Logger;
import app.dialog.AlertDialog2;
import dialog.LoadingDialog;
import app.prefs.StudentPrefs;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 免费学车
 */

public class FreeStudyFragment extends LoadNetFragment {

    private static final String TAG = "CouponFragment";

    private EditText codeEdit;
    private EditText phoneEdit;
    private Button tryStudyButton;
    private TextView cityText;
    private FreeStudyFragment self;
    /**
     * Stored user phone read from preferences in onCreate and sent as user_name in the
     * application, separate from the number typed into the form.
     */
    private String userPhone;
    private LoadingDialog loadingDialog;
    private ImageView bannerImage;
    private String cityName;
    private String cityCode;
    private EditText nameEdit;
    Button verifyButton;
    /**
     * 60000 ms in total at a 1000 ms interval gives one tick per second for 60 seconds; it is
     * created with the fragment, started by the send-code button and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer = new VerificationCountDownTimer(this,60000,1000);
    public static FreeStudyFragment newInstance() {
        FreeStudyFragment fragment = new FreeStudyFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // cityCode is read again from preferences at submit time, so a city chosen after this
        // point is still picked up.
        cityCode = StudentPrefs.getString("key_app_choose_city_code", "");
        cityName = StudentPrefs.getString("key_app_choose_city_code", "");
        userPhone = StudentPrefs.getString("key_app_user_phone", "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_free_study;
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
    public void initViews(View mainView, @Nullable Bundle savedInstanceState) {
        self = this;
        loadingDialog = new LoadingDialog(getActivity()).builder();
        tryStudyButton = (Button) findView(R.id.bt_try_study);
        cityText = (TextView) findView(R.id.et_free_city);
        cityText.setOnClickListener(new CityClickListener(this));
        nameEdit = (EditText) findView(R.id.et_free_name);
        phoneEdit = (EditText) findView(R.id.et_free_phone);
        codeEdit = (EditText) findView(R.id.et_free_code);
        verifyButton = (Button) findView(R.id.bt_verification);
        ScrollView scrollView=(ScrollView) findView(R.id.scrollView);
        bannerImage = (ImageView) findView(R.id.imageView);

        verifyButton.setOnClickListener(this);
        tryStudyButton.setOnClickListener(this);
        findView(R.id.ll_back1).setOnClickListener(new BackClickListener(this));
        scrollView.setOnTouchListener(new ScrollTouchListener(this));
    }


    @Override
    public void loadData() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // A zero width leaves the banner's layout params untouched.
        if (width != 0) {
            // Keeps a 15:7 shape; for a 1080-pixel-wide display the banner becomes 1080 by 504
            // (1080 * 7 / 15).
            int height = width * 7 / 15;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            bannerImage.setLayoutParams(layoutParams);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks and the finish callback once the fragment is destroyed.
        countDownTimer.cancel();
    }

    @Override
    protected void onResponse(String tag, Object object) {
        // Dismissed first, so the dialog closes whatever the reply or tag.
        loadingDialog.dismiss();
        if (object != null) {
            if (tag.equals("tryApplyTag")) {
                handleApplyResult(object);
            } else if (tag.equals("verificationCodeTag")){
                handleVerificationResult(object);
            }
        }
    }

    private void handleVerificationResult(Object object) {
        if (object instanceof  VerificationInfo){
            VerificationInfo info=(VerificationInfo) object;
            String msg = info.getMsg();
            String success = info.getSuccess();
            if (success.equals("true")){
                if (msg!=null && !TextUtils.isEmpty(msg)){
                    Alert.toast(msg);
                }
            }else{
                VerificationCountDownTimer countDownTimer1=(VerificationCountDownTimer)countDownTimer;
                countDownTimer1.onFinish();
                countDownTimer.cancel();
            }
        }else if (object instanceof BaseBean){
            BaseBean info=(BaseBean) object;
            String msg = info.getMsg();
            Alert.toast(msg);
        }
    }

    private void handleApplyResult(Object object) {
        if (object instanceof BaseBean) {
            BaseBean info = (BaseBean)object;
            String msg = info.getMsg();
            // The code is turned into text with String.valueOf so it fits the string map used for
            // the event.
            String code = String.valueOf(info.getCode());
            String success = info.getSuccess();
            Logger.logDebug("得到的msg====" + msg+"====success====" + success);
            // On success the phone and code fields are cleared, while the city label is kept.
            if (success.equals("true")) {
                phoneEdit.setText("");
                codeEdit.setText("");
                showMessageDialog(msg);

                Map<String,String> map=new HashMap<>();
                map.put("success",success);
                map.put("code",code);
                map.put("msg",msg);
                // Umeng event that carries the reply's success flag, code and message as
                // attributes.
                MobclickAgent.onEventValue(getContext(), "register_freelearning_apply_clicked", map, 10002);
            } else {
                Alert.toast(msg);
            }
        }
    }

    /**
     * Positive-button handling lives in DialogConfirmListener, and no other button is added.
     */
    public void showMessageDialog(String message){
        new AlertDialog2(getActivity())
                .create()
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确认",new DialogConfirmListener(this))
                .show();
    }

    @Override
    protected void onFailure(String tag, Call call, Exception e) {
        loadingDialog.dismiss();
        // Only a failed send-code request ends the countdown early; a failed application just
        // closes the loading dialog.
        if ("verificationCodeTag".equals(tag)) {
            ((VerificationCountDownTimer) countDownTimer).onFinish();
            countDownTimer.cancel();
        }
    }

    /*申请免费学车*/
    private Map buildApplyParams(String phone,String verifyCode){
        Map <String, String> params= new HashMap<>();
        params.put("action","trylearning");
        params.put("method","apply");
        params.put("city_code", cityCode);
        // user_name carries the stored phone, while phone carries the number typed into the form.
        params.put("user_name", userPhone);
        params.put("phone", phone);
        params.put("verify_code",verifyCode);
        params.put("city_name", cityName);
        return params;
    }

    protected Map buildSendCodeParams(String nime){
        Map <String, String> params= new HashMap<>();
        params.put("phone", nime);
        params.put("action", "act");
        params.put("method", "send_code");
        return params;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.bt_verification:
                String phone = phoneEdit.getText().toString();
                if (phone!=null && !"".equals(phone) && !"".equals(phone.trim())){
                    // A number passes only with exactly 11 characters starting with "1"; a
                    // 10-character string, or one beginning with another digit, is refused.
                    if (phone.length() == 11 && phone.startsWith("1")) {
                        // The button is disabled and the countdown started before the request is
                        // sent, so repeated taps cannot request another code while it runs.
                        verifyButton.setClickable(false);
                        verifyButton.setFocusable(false);
                        verifyButton.setEnabled(false);
                        countDownTimer.start();
                        loadingDialog.show();
                        postRequestWithClass("verificationCodeTag",
                                ApiConfig.getApiUrl(), buildSendCodeParams(phone), VerificationInfo.class);
                    }else {
                        Alert.toast("手机号码格式不对");
                    }
                }else{
                    Alert.toast("请输入手机号码");
                }
                break;
            case R.id.bt_try_study:
                String phoneNum = phoneEdit.getText().toString();
                String verifyCode=codeEdit.getText().toString();
                // Re-read at submit, so a city picked after onCreate is used; cityName is not
                // re-read and comes from setCityText or onCreate.
                cityCode = StudentPrefs.getString("key_app_choose_city_code","");
                if (phoneNum==null || "".equals(phoneNum) || "".equals(phoneNum.trim())){
                    Alert.toast("请输入您的手机号码");
                }else{
                    // Same format rule as the send-code path; the code field is only checked for
                    // blank text.
                    if (phoneNum.length()==11 && phoneNum.startsWith("1")){
                        if (verifyCode==null ||"".equals(verifyCode) || "".equals(verifyCode.trim())){
                            Alert.toast("请输入验证码");
                        }else{
                            loadingDialog.show();
                            postRequestWithClass("tryApplyTag",
                                    ApiConfig.getApiUrl(), buildApplyParams(phoneNum,verifyCode), BaseBean.class);
                        }
                    }else{
                        Alert.toast("您输入的手机号码格式不对");
                    }
                }
                break;
        }
    }
    /**
     * Updates the label and cityName; cityCode is read again from preferences on submit.
     */
    public void setCityText(String province,String city,String area){
        cityText.setText(province+city+area);
        cityName = city;
    }
}
