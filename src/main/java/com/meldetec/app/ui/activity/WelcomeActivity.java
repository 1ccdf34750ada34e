/*
 * Splash screen shown at launch. On the first run it opens the guide screen and finishes.
 * Otherwise it requests splash data and starts a 3000 ms countdown, and goToMain opens the main
 * screen and finishes this one. Analytics and a location request start either way; a good location
 * result stores the coordinates and, while no city has been chosen, fetches the open-city list.
 * handleCityResponse saves the located city as the chosen one when it is in that list, and
 * onDestroy cancels both countdowns.
 */
package com.meldetec.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.core.widget.image.SFImageView;
import com.meldetec.app.R;
import com.meldetec.app.bean.AllCityInfo;
import com.meldetec.app.bean.BeanSplash;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.utils.ChannelUtils;
import com.meldetec.app.utils.LogUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.Logger;
import common.PreferenceUtils;
import network.RequestSigner;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 欢迎页
 */

@EActivity
public class WelcomeActivity extends AbstractActivity implements com.amap.api.location.b_2 {

    @ViewById
    View splashView;

    @ViewById
    SFImageView splashImage;

    private boolean firstLaunch;
    private com.amap.api.location.a_2 locationClient;
    /**
     * Set from the location result with the character 市 removed, then compared with open-city
     * names in handleCityResponse; it stays null until a good location arrives.
     */
    private String currentCity;
    public AMapLocationClientOption locationOption = null;
    AnimationSet fadeAnimationSet;
    CountDownTimer jumpTimer;
    CountDownTimer guideTimer;
    String jumpUrl;

    /**
     * Replaces the stored intent so that later getIntent calls see the newest launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        inForeground = false;
        super.onCreate(savedInstanceState);
    }

    /**
     * Analytics and location start before the first-run check, so they start even on the run that
     * goes straight to the guide.
     */
    @AfterViews
    void init() {
        initAnalytics();
        setupViews();
    }

    public void setupViews() {
        fadeAnimationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(1000);
        fadeAnimationSet.addAnimation(alphaAnimation);
        splashImage.setOnClickListener(new SplashClickListener(this));
        // "First" defaults to true, so a fresh install goes to the guide and this activity
        // finishes without a splash request or countdown.
        firstLaunch = PreferenceUtils.getBoolean("First", true);
        if (firstLaunch) {
            startActivity(new Intent(this, GuideActivity.class));
            overridePendingTransition(R.anim.one_in, R.anim.one_out);
            finish();
        } else {
            fetchSplash();
            startGuideTimer();
        }
    }

    /**
     * 3000 ms in total with a 1000 ms tick; kept in jumpTimer so onDestroy can cancel it.
     */
    final void startJumpTimer() {
        jumpTimer = new JumpCountDownTimer(this, 3 * 1000, 1000);
        jumpTimer.start();
    }

    /**
     * Same 3000 ms and 1000 ms tick as the jump timer; kept in guideTimer for onDestroy.
     */
    private void startGuideTimer() {
        guideTimer = new GuideCountDownTimer(this, 3000, 1000);
        guideTimer.start();
    }

    /**
     * Finishing keeps the splash off the back stack; the custom transition replaces the default
     * one.
     */
    final void goToMain() {
        MainActivity_.intent(this).start();
        overridePendingTransition(R.anim.one_in, R.anim.one_out);
        finish();
    }

    private void fetchSplash() {
        Map<String, String> maps = new HashMap<>();
        maps.put("method", "get_splash");
        maps.put("action", "user");
        new SplashRequest(this).execute(false, maps, BeanSplash.class);
    }

    /**
     * Cancels both countdowns so that neither calls back after the activity is gone; each field is
     * null when its timer was never started.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (guideTimer != null) {
            guideTimer.cancel();
            guideTimer = null;
        }
        if (jumpTimer != null) {
            jumpTimer.cancel();
            jumpTimer = null;
        }
    }

    /**
     * Starts location first, then analytics with the channel from ChannelUtils, and saves the
     * channel the analytics library reports under "key_app_umeng_channel".
     */
    private void initAnalytics() {
        initLocation();
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(getApplicationContext(),
                "YOUR_UMENG_APP_KEY", ChannelUtils.getChannel(getApplicationContext())));
        Logger.debug("WelcomeActivity渠道号:" + AnalyticsConfig.getChannel(this));

        PreferenceUtils.put("key_app_umeng_channel", AnalyticsConfig.getChannel(this));

    }

    private void initLocation() {
        // The client is built on the application context and kept in a field; the option is built
        // with the Hight_Accuracy mode and passed to the client.
        locationClient = new com.amap.api.location.a_2(getApplicationContext());
        locationOption = new AMapLocationClientOption();
        locationClient.a(this);
        locationOption.a(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.a(true);
        locationClient.a(locationOption);
        locationClient.a();
    }


    @Override
    public void a(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.b() == 0) {
                aMapLocation.a();
                //获取纬度
                double latitude = aMapLocation.getLatitude();
                //获取经度
                double longitude = aMapLocation.getLongitude();
                //获取精度信息
                float accuracy = aMapLocation.getAccuracy();
                // 获取当前位置的城市
                currentCity = aMapLocation.g();
                LogUtils.log((Object) ("定位到当前的城市为===" + currentCity + "==latitude==" + latitude + "==longitude==" + longitude));
                Logger.debug("city---->" + currentCity);
                Logger.debug("latitude---->" + latitude);
                Logger.debug("longitude---->" + longitude);
                // Stripping 市 lets the located name equal an open-city name written without that
                // character.
                currentCity = currentCity.replace("市", "");
                fetchCityIfNeeded();
                PreferenceUtils.put("key_app_lat", "" + latitude);
                PreferenceUtils.put("key_app_lng", "" + longitude);
            } else {
                Logger.error("AmapError errInfo:" + aMapLocation.c());
            }
        }
    }

    /**
     * Runs only while no city has been chosen, so a stored choice is never overwritten here; the
     * parameters are signed before PayOrderHandler sends them.
     */
    private void fetchCityIfNeeded() {
        String city = PreferenceUtils.getString("key_app_choose_city", "");
        if (TextUtils.isEmpty(city)) {
            Map params = buildCityParams();
            RequestSigner.sign(params);
            new PayOrderHandler(this, false).execute(false, params, AllCityInfo.class);
        }
    }

    private Map buildCityParams() {
        Map params = new HashMap<>();
        params.put("action", "user");
        params.put("method", "open_city");
        return params;
    }

    /**
     * Stores the code and name of the first open city whose name equals the located city, then
     * stops. With no match, a null list or a null currentCity, nothing is stored, and the city
     * list is requested again after the next location.
     */
    private void handleCityResponse(Object o) {
        AllCityInfo allCityInfo = (AllCityInfo) o;
       AllCityInfo.DataBean bean = allCityInfo.getData();
        if (bean != null) {
            List<AllCityInfo.DataBean.OpenNowBean> openNowBeanList = bean.getOpen_now();
            if (openNowBeanList != null && openNowBeanList.size() > 0) {
                for (AllCityInfo.DataBean.OpenNowBean openNowBean : openNowBeanList) {
                    if (openNowBean != null && !TextUtils.isEmpty(openNowBean.getName()) && openNowBean.getName().equals(currentCity)) {
                        PreferenceUtils.put("key_app_choose_city_code", openNowBean.getCode());
                        PreferenceUtils.put("key_app_choose_city", openNowBean.getName());
                        return;
                    }
                }

            }
        }
    }

}
