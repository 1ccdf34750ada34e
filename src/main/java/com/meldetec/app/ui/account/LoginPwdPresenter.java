/*
 * Presenter for the password screen: it records analytics for the page, its two inputs and the
 * login click, validates the phone and both password entries, and sends a password login through
 * ApiRequest with the view as the receiver. On success it identifies the user to Sensors
 * analytics, returns the LoginBean to the calling activity, stores an "issetpass" flag and closes
 * the screen. Login and success handling run only while a LoginActivityForPwd is attached.
 */
package com.meldetec.app.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meldetec.app.R;
import com.meldetec.app.bean.LoginBean;
import app.mvp.BaseActivityPresenter;
import app.net.ApiRequest;
import app.prefs.StudentPrefs;
import com.meldetec.app.track.TrackInputClick;
import com.meldetec.app.track.TrackLoginClick;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

public class LoginPwdPresenter extends BaseActivityPresenter<Activity> {

    /**
     * Event fields come only from string resources; trackPwdInput differs only in its input name.
     */
    public void trackPhoneInput(){

        Context context = getAppContext();
        String inputType = context.getString(R.string.login_title);
        String pageSource = "";
        String inputModule = context.getString(R.string.login_account_and_pwd);
        String inputName = context.getString(R.string.login_input_phone);
        String inputContentType = inputName;

        TrackInputClick.track(new TrackInputClick.Builder()
                .input_type(inputType)
                .page_source(pageSource)
                .input_module(inputModule)
                .input_name(inputName)
                .input_content_type(inputContentType)
                .build());
    }

    public void trackPwdInput(){

        Context context = getAppContext();
        String inputType = context.getString(R.string.login_title);
        String pageSource = "";
        String inputModule = context.getString(R.string.login_account_and_pwd);
        String inputName = context.getString(R.string.login_input_pwd);
        String inputContentType = inputName;

        TrackInputClick.track(new TrackInputClick.Builder()
                .input_type(inputType)
                .page_source(pageSource)
                .input_module(inputModule)
                .input_name(inputName)
                .input_content_type(inputContentType)
                .build());

    }

    public void trackInputs(){
        trackPhoneInput();
        trackPwdInput();
    }

    public void trackPageView(){
        SensorsDataAPI.sharedInstance().track("loginpage");
    }

    /**
     * The click is tracked before any validation, so rejected attempts are counted too. Checks run
     * in the order phone, password, confirmation, then equality, and each failure stops with a
     * toast. An empty confirmation shows the same message as an empty password. Example: pwd "ab"
     * and pwdc "ac" pass the empty checks and stop at the mismatch.
     */
    public void loginByPassword(String phone,String pwd,String pwdc){

        if(isAttached()){


            Context context = getAppContext();

            String phoneNotNullText = context.getString(R.string.login_phone_not_null);
            String pwdNotNullText = context.getString(R.string.login_pwd_not_null);
            String loginType = context.getString(R.string.login_pwd);
            String pageSource = "";

            TrackLoginClick.track(new TrackLoginClick.Builder()
                    .page_source(pageSource)
                    .login_type(loginType)
                    .build());

            LoginActivityForPwd view = (LoginActivityForPwd) getView();


            if(TextUtils.isEmpty(phone)){
                showToast(phoneNotNullText);
                return;
            }

            if(TextUtils.isEmpty(pwd)) {
                showToast(pwdNotNullText);
                return;
            }

            if(TextUtils.isEmpty(pwdc)){
                showToast(pwdNotNullText);
                return;
            }

            if(!pwd.equals(pwdc)){
                showToast("两次输入密码不一致，请重新输入确认");
                return;
            }

            view.showLoading(true);
            // The login-type resource string is also sent as the request's type argument.
            ApiRequest.getInstance().loginWithPassword(view,phone,pwd,loginType);
        }
    }

    public void onLoginSuccess(LoginBean bean){
        if(isAttached()){
            LoginActivityForPwd view = (LoginActivityForPwd) getView();

            // Identification needs a non-null bean with a phone, but the id sent is the member id.
            if(bean != null && !TextUtils.isEmpty(bean.getPhone())){
                SensorsDataAPI.sharedInstance().login(bean.getMember_id());
            }

            // The bean goes back as a Serializable under "login_bean" with RESULT_OK. setResult
            // comes before finish so that the caller receives it.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("login_bean", bean);
            intent.putExtras(bundle);
            view.setResult(Activity.RESULT_OK, intent);
            StudentPrefs.putString("issetpass","1");
            view.finish();



        }
    }



}
