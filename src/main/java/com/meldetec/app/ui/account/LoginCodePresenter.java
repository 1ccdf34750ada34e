/*
 * Presenter for the code-login screen: it records analytics events for the page and its inputs,
 * and turns the view's login, register, SMS-code and captcha actions into ApiRequest calls. Each
 * action method first checks isAttached, casts the attached view to LoginActivityForCode, turns on
 * its loading state and passes that view to ApiRequest as the receiver. onLoginSuccess hands the
 * returned LoginBean to a DefaultLoginCallback, and showVerifyPopup launches VerifyPopupActivity
 * for a result. The SMS request is signed with an MD5 of the phone, the current second and the
 * local date.
 */
package com.meldetec.app.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meldetec.app.R;
import com.meldetec.app.bean.BeanVerificatoin;
import com.meldetec.app.bean.LoginBean;
import app.common.Md5Util;
import app.login.DefaultLoginCallback;
import app.login.LoginCallback;
import app.mvp.BaseActivityPresenter;
import app.net.ApiRequest;
import com.meldetec.app.track.TrackInputClick;
import com.meldetec.app.track.TrackLoginClick;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginCodePresenter extends BaseActivityPresenter<Activity> {

    /**
     * Replaced with a new DefaultLoginCallback on every onLoginSuccess call before it is used.
     */
    private LoginCallback loginModel = new DefaultLoginCallback();

    /**
     * The event's fields come only from string resources plus an empty page source; the phone
     * argument does not reach the event.
     */
    public void trackPhoneInput(String phone){
        if(TextUtils.isEmpty(phone)){

        }

        Context context = getAppContext();
        String inputType = context.getString(R.string.login_title);
        String pageSource = "";
        String inputModule = context.getString(R.string.track_login_mobile_phone_verification_code);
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

    public void trackCodeInput(String code){
        if(TextUtils.isEmpty(code)){

        }

        Context context = getAppContext();
        String inputType = context.getString(R.string.login_title);
        String pageSource = "";
        String inputModule = context.getString(R.string.track_login_mobile_phone_verification_code);
        // Only this input name differs from trackPhoneInput; the code argument does not reach the
        // event either.
        String inputName = context.getString(R.string.track_login_input_identifying_code);
        String inputContentType = inputName;

        TrackInputClick.track(new TrackInputClick.Builder()
                .input_type(inputType)
                .page_source(pageSource)
                .input_module(inputModule)
                .input_name(inputName)
                .input_content_type(inputContentType)
                .build());
    }

    /**
     * Passing empty strings gives the same two events as any other arguments would: one for the
     * phone field, then one for the code field.
     */
    public void trackInputs(){
        trackPhoneInput("");
        trackCodeInput("");
    }

    public void trackPageView(){
        SensorsDataAPI.sharedInstance().track("loginpage");

    }

    /**
     * Runs only while a view is attached: it records the login click, then shows loading and sends
     * the phone and code with the fixed login-type label.
     */
    public void loginByCode(String phone,String code){
        if(isAttached()){
            LoginActivityForCode view = (LoginActivityForCode) getView();

            String fromActivity = view.fromActivity;
            if(TextUtils.isEmpty(fromActivity)){

            }

            String pageSource = "";
            String loginType = "验证码";
            TrackLoginClick.track(new TrackLoginClick.Builder()
                    .page_source(pageSource)
                    .login_type(loginType)
                    .build());

            view.showLoading(true);
            ApiRequest.getInstance().login(view, phone, code, "验证码");

        }
    }

    /**
     * Same flow as loginByCode but without click tracking; it calls register and also passes the
     * captcha ticket and random string.
     */
    public void loginByCodeExtended(String phone,String code,String ticket,String randstr){
        if(isAttached()){
            LoginActivityForCode view = (LoginActivityForCode) getView();
            view.showLoading(true);
            ApiRequest.getInstance().register(view, phone, code,ticket,randstr, "验证码");
        }
    }

    /**
     * Sends the account and password through sendCodeWithTicket, with null in the slot where
     * requestSmsCode passes its sign.
     */
    public void loginByAccount(String account,String pwd){
        if(isAttached()){
            LoginActivityForCode view = (LoginActivityForCode) getView();
            view.showLoading(true);
            ApiRequest.getInstance().sendCodeWithTicket(view, 0, 1, account, null, pwd, "登录");
        }
    }


    /**
     * Requests an SMS code for the phone with a sign built from the phone and the current time;
     * the two trailing arguments are null.
     */
    public void requestSmsCode(String phone){
        if(isAttached()){
            LoginActivityForCode view = (LoginActivityForCode) getView();
            view.showLoading(true);
            ApiRequest.getInstance().sendCodeWithTicket(view, 1, 1, phone, buildSign(phone), null,null);
        }
    }


    /**
     * Each call builds a new DefaultLoginCallback, stores it in loginModel and lets it handle the
     * attached view and the bean.
     */
    public void onLoginSuccess(LoginBean bean){
        if(isAttached()){
            LoginActivityForCode view = (LoginActivityForCode) getView();
            loginModel = new DefaultLoginCallback();
            loginModel.onLoginSuccess(view,bean);
        }
    }

    /**
     * Shows loading and asks ApiRequest for the captcha check, with the view as the receiver.
     */
    public void requestCaptchaCheck(){
        if(isAttached()){
            LoginActivityForCode view = (LoginActivityForCode) getView();
            view.showLoading(true);
            ApiRequest.getInstance().getLegacyRequest(view,1);
        }
    }

    /**
     * Opens VerifyPopupActivity with the bean's script URL and time limit, and the outcome returns
     * to the view's onActivityResult under request code 0x1d1 (465). Any exception here is caught
     * and printed, and then no popup opens. This includes one from a null bean.
     */
    public void showVerifyPopup(BeanVerificatoin bean){


        if(isAttached()){
            LoginActivityForCode view = (LoginActivityForCode) getView();
            try {
                Intent intent = new Intent(view, VerifyPopupActivity.class);
                intent.putExtra("jsurl",bean.getUrl());
                intent.putExtra("time_limit", bean.getTime_limit());

                view.startActivityForResult(intent, 0x1d1);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }



    }

    /**
     * Joins literal separators with the phone, Unix seconds and the local date as yyyyMMdd. For
     * phone "123" at second 42 this gives "qu123xue42che" followed by the eight-digit date. A new
     * SimpleDateFormat is made on each call and uses the default time zone.
     */
    private String buildSignSource(String phone){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String dateStr = sdf.format(new Date());

        long timeStamp = System.currentTimeMillis() / 1000;
        StringBuilder builder = new StringBuilder();
        builder.append("qu").append(phone).append("xue").append(timeStamp).append("che").append(dateStr);

        return builder.toString();
    }


    /**
     * Lower-cases the MD5 hex of the source, so each sign is tied to the second in which it was
     * built.
     */
    private String buildSign(String phone){
        String source = buildSignSource(phone);

        return Md5Util.md5(source).toLowerCase();

    }
}
