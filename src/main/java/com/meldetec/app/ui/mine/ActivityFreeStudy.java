/*
 * Runs a free-trial application form made of a city, a phone number and an SMS verification code.
 * Both buttons first check that the phone number is 11 characters and starts with "1". The code
 * button then disables itself, starts a 60-second countdown and requests a code. The apply button
 * also needs a non-blank code before it sends the application. Both requests are signed before
 * they run, and their inner classes pass replies to onVerifyResult (a toast or a confirm dialog)
 * or onApplyResult (clears the fields, shows a message dialog and records an analytics event). The
 * city code and name come from preferences in init, and setCityText can replace the name.
 */
package com.meldetec.app.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.meldetec.app.bean.BaseBean;
import com.meldetec.app.bean.VerificationInfo;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

import analytics.Analytics;
import dialog.AlertDialogBuilder;
import prefs.PreferenceUtils;
import request.AbstractRequest;
import request.RequestSigner;

@EActivity
public class ActivityFreeStudy extends AbstractActivity implements View.OnClickListener {


    /**
     * Its text is replaced by the countdown while the timer runs and restored in onFinish.
     */
    Button verifyButton;
    private TextView cityText;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button studyButton;
    private ImageView bannerImage;
    private String cityCode;
    private String cityName;


    /**
     * 60000 ms in total with 1000 ms ticks. Each tick shows the whole seconds left: 59400 ms
     * becomes 59 through integer division, so the button reads "59s".
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Repeated on every tick, so the button stays unclickable for the whole countdown.
            verifyButton.setFocusable(false);
            verifyButton.setClickable(false);
            verifyButton.setText("" + millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Only the finish re-enables the button; onClick disables it once the number is valid.
            verifyButton.setText(R.string.register_btn_send_code);
            verifyButton.setFocusable(true);
            verifyButton.setClickable(true);
            verifyButton.setEnabled(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        showTitleBar = false;
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    public void init() {
        // Both values default to an empty string when no city is stored, and both are sent in the
        // apply request.
        cityCode = PreferenceUtils.getString("key_app_choose_city_code", "");
        cityName = PreferenceUtils.getString("key_app_choose_city", "");
        initViews();
        adjustBannerHeight();

    }

    public void initViews() {
        studyButton = (Button) findViewById(R.id.bt_try_study);
        cityText = (TextView) findViewById(R.id.et_free_city);
        cityText.setOnClickListener(new CityClickListener(this));
        phoneEdit = (EditText) findViewById(R.id.et_free_phone);
        codeEdit = (EditText) findViewById(R.id.et_free_code);
        verifyButton = (Button) findViewById(R.id.bt_verification);
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        bannerImage= (ImageView) findViewById(R.id.imageView);
        verifyButton.setOnClickListener(this);
        studyButton.setOnClickListener(this);
        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_back1);
        layout.setOnClickListener(new BackClickListener(this));
        scrollView.setOnTouchListener(new ScrollTouchListener(this));
    }

    public void adjustBannerHeight() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        if (width != 0) {
            // The banner keeps a 15:7 ratio. A width of 1080 gives 1080 * 7 / 15 = 504 in integer
            // math. A width of 0 leaves the banner's layout unchanged.
            int realHeight = width * 7 / 15;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, realHeight);
            bannerImage.setLayoutParams(layoutParams);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from updating the button after the activity is destroyed.
        countDownTimer.cancel();

    }

    private void onVerifyResult(Object responseData) {
        // VerificationInfo is tested before BaseBean, so a VerificationInfo reply only ever
        // toasts. Any other BaseBean opens the confirm dialog.
        if (responseData instanceof VerificationInfo) {
            VerificationInfo msgResult = ((VerificationInfo) responseData);
            if (msgResult.getMsg() != null) {
                String msg = msgResult.getMsg();
                // An empty message shows no toast.
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
            }


        } else if (responseData instanceof BaseBean) {

            BaseBean msgResult = (BaseBean) responseData;
            showConfirmDialog(msgResult.getMsg());


        }
    }

    private void onApplyResult(Object responseData) {
        if (responseData instanceof BaseBean) {

            BaseBean msgResult = (BaseBean) responseData;

            // msg and success must both be non-null. Otherwise nothing happens and the fields keep
            // their input.
            if (msgResult.getMsg() != null && msgResult.getSuccess() != null) {
                String msg = msgResult.getMsg();
                String isSuccess = msgResult.getSuccess();
                // The fields are cleared before the dialog opens, so a new application needs new
                // input.
                phoneEdit.setText("");
                codeEdit.setText("");
                showMessageDialog(msg);

                //统计
                Map<String,String> map=new HashMap<>();
                // Both the server's success flag and its message go into the analytics event.
                map.put("success",isSuccess);
                map.put("msg",msg);
                Analytics.getInstance().onEvent(this,"register_freelearning_apply_clicked",map);

            }


        }
    }

    public void showConfirmDialog(String msg) {
        new AlertDialogBuilder(this)
                .builder()
                .setTitle("提示")
                .setMsg(msg)
                .setPositiveButton("确认", new ConfirmClickListener(this))
                .setNegativeButton("取消", new CancelClickListener(this)).show();
    }

    public void showMessageDialog(String msg) {
        new AlertDialogBuilder(this)
                .builder()
                .setTitle("提示")
                .setMsg(msg)
                .setSingleButton("确认", new ResultConfirmClickListener(this))
                .show();

    }

    /**
     * city_code comes from the preferences read in init; city_name follows setCityText.
     */
    private Map buildApplyParams(String phone, String code) {
        Map params = new HashMap();
        params.put("action", "trylearning");
        params.put("method", "apply");
        params.put("city_code", cityCode);
        params.put("phone", phone);
        params.put("verify_code", code);
        params.put("city_name", cityName);
        return params;
    }


    /**
     * The code request carries only the phone number, with no city.
     */
    protected Map buildCodeParams(String phone) {
        Map params = new HashMap();
        params.put("phone", phone);
        params.put("action", "act");
        params.put("method", "send_code");
        return params;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_verification:
                String phoneNum = phoneEdit.getText().toString();
                // Rejects an empty or whitespace-only number with a toast before the format check
                // runs.
                if (phoneNum != null && !"".equals(phoneNum) && !"".equals(phoneNum.trim())) {
                    // Only the length and the first character are checked: "13800000000" passes,
                    // and "12345" fails on length.
                    if (phoneNum.length() == 11 && phoneNum.startsWith("1")) {
                        // The button is disabled before the timer starts, so it cannot be pressed
                        // again until onFinish.
                        verifyButton.setClickable(false);
                        verifyButton.setFocusable(false);
                        verifyButton.setEnabled(false);
                        // The countdown starts before the request is sent and runs whatever the
                        // request's outcome.
                        countDownTimer.start();
                        requestVerifyCode(phoneNum);

                    } else {
                        ToastUtils.show("手机号码格式不对");
                    }
                } else {
                    ToastUtils.show("请输入手机号码");
                }

                break;
            case R.id.bt_try_study:
                String phoneNumber = phoneEdit.getText().toString();
                String code = codeEdit.getText().toString();
                if (phoneNumber != null && !"".equals(phoneNumber) && !"".equals(phoneNumber.trim())) {
                    // Uses the same phone rule as the code button. The code itself only has to be
                    // non-blank.
                    if (phoneNumber.length() == 11 && phoneNumber.startsWith("1")) {
                        if (code != null && !"".equals(code) && !"".equals(code.trim())) {
                            applyFreeStudy(phoneNumber, code);
                        } else {
                            ToastUtils.show("请输入验证码");
                        }

                    } else {
                        ToastUtils.show("您输入的手机号码格式不对");
                    }
                } else {
                    ToastUtils.show("请输入您的手机号码");
                }
                break;
        }
    }

    private void applyFreeStudy(String phone, String code) {
        Map params = buildApplyParams(phone, code);
        // The map is signed once all parameters are in it.
        RequestSigner.sign(params);
        new ApplyRequest(this).execute(false, params, BaseBean.class);
    }

    private void requestVerifyCode(String phone) {
        Map params = buildCodeParams(phone);
        RequestSigner.sign(params);
        new SendCodeRequest(this).execute(false, params, VerificationInfo.class);
    }

    public void setCityText(String provinceName, String cityName, String districtName) {
        // The text joins the three parts with no separator, but only cityName is stored. cityCode
        // keeps its value from preferences.
        cityText.setText(provinceName+cityName+districtName);
        this.cityName = cityName;
    }


    @Override
    protected void onNavigateBack() {
        // Back navigation simply finishes this activity.
        finish();
    }

    /**
     * Overrides only onResponse, so failures take whatever handling AbstractRequest provides.
     */
    class SendCodeRequest extends AbstractRequest {

        public SendCodeRequest(Activity activity) {
            super(activity);
        }

        @Override
        protected void onResponse(Object responseData) {
            onVerifyResult(responseData);
        }

    }

    class ApplyRequest extends AbstractRequest {

        public ApplyRequest(Activity activity) {
            super(activity);
        }

        @Override
        protected void onResponse(Object responseData) {
            onApplyResult(responseData);

        }

    }
}
