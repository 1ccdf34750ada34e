/*
 * Runs the launch screen. It first asks for phone-state and storage permissions, and only once
 * they are granted does it set up files, config, the stored base-URL version, location, the
 * database and the splash flow. A first launch goes straight to GuideActivity; later launches
 * request splash data and wait on a three-second timer before opening MainActivity. Results arrive
 * through handleMessage: a location fix sets cityName and may request cities, a matching open city
 * is saved to StudentPrefs, and splash data with an image replaces the splash timer with a fresh
 * ad timer.
 */
package com.meldetec.app.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;

import app.net.ApiRequest;
import app.common.LocationRequestHelper;
import app.common.Logger;
import rx.android.schedulers.AndroidSchedulers;
import parser.ResponseParser;
import app.prefs.StudentPrefs;
import rx.schedulers.Schedulers;
import app.util.LogUtil;

import com.amap.api.location.AMapLocation;
import com.core.activity.BaseActivity;
import com.core.http.ReqResult;
import com.core.widget.image.SFImageView;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.AllCityInfo;
import com.meldetec.app.bean.BeanSplash;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.core.AppConfig;
import com.meldetec.app.greendao.db.DBHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import permission.PermissionCallback;
import permission.PermissionRequester;

import rx.Observable;
import rx.Subscriber;

import java.util.List;

public class WelcomeActivity extends AdbstractBaseActivity {
    /**
     * Runs from startSplashCountdown and is cancelled when splash data with an image arrives.
     */
    private CountDownTimer splashTimer;
    /**
     * Created only after a splash image is shown, so its three seconds restart the wait from that
     * moment.
     */
    private CountDownTimer adTimer;
    private boolean firstLaunch;
    SFImageView splashImageView;
    View loadingView;
    /**
     * Located city name with the character 市 removed; case 1058 compares open-city names against
     * it and stays null until a location fix arrives.
     */
    public String cityName;
    private AnimationSet animationSet;
    /**
     * Assigned only in case 1060, so a non-empty value means splashTimer was already cancelled
     * there.
     */
    private String scheme;
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest launch intent.
        setIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_welcome);
        super.initLayout();
        // Views are looked up before the permission request because setupSplash, reached from
        // onGranted, uses splashImageView.
        loadingView = findViewById(R.id.iv_loading);
        splashImageView = (SFImageView) findViewById(R.id.splashView);
        requestPhonePermissions();
    }

    /**
     * Asks for two permissions together; onGranted runs the startup steps in a fixed order, and a
     * denial shows a dialog whose two buttons both close the activity.
     */
    private void requestPhonePermissions() {
        PermissionRequester requester = new PermissionRequester(getContext(), new PermissionCallback() {
            @Override
            public void onGranted() {
                StudentPrefs.putBoolean("app_permission_granted",true);
                QXCApplication.getInstance().initFileDir();
                AppConfig.init(getContext());
                // Runs after AppConfig.init in this callback, because it reads
                // AppConfig.baseUrlVersion.
                checkBaseUrlVersion();
                requestLocationPermission();
                initDatabase();
                setupSplash();
            }

            @Override
            public void onDenied() {
                showDialog("没有读取手机的权限，app无法正常使用", new BaseActivity.OnDialogClickListener() {

                    @Override
                    public void onPositive() {
                        finish();
                    }

                    @Override
                    public void onNegative() {
                        finish();
                    }
                });
            }
        });
        requester.request("android.permission.READ_PHONE_STATE","android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Compares the stored URL version with AppConfig.baseUrlVersion; for example, stored 0 and
     * config "2" give 0 < 2, so url_status becomes 3 and 2 is stored, and the next launch skips
     * the block. Only a higher config version triggers it.
     */
    private void checkBaseUrlVersion() {
        int appUrlVersion = StudentPrefs.getInt("base_url_version", 0);
        int serverUrlVersion = Integer.parseInt(AppConfig.baseUrlVersion);
        if (appUrlVersion < serverUrlVersion) {
            StudentPrefs.putInt("url_status", 3);
            StudentPrefs.putInt("base_url_version", serverUrlVersion);
        }
    }

    private void initDatabase() {
        // Runs initData on the io scheduler so the main thread is not blocked; the subscriber's
        // callbacks are empty, so nothing here waits for or reacts to completion.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                DBHelper.getInstance().initData();
                subscriber.onNext(new Object());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }



            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {

            }
        });
    }

    public void setupSplash() {
        // A one-second fade from 10% to full opacity, prepared here but started only in case 1060
        // when a splash image is shown.
        animationSet = new AnimationSet(true);
        AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
        animation.setDuration(1000);// 设置动画显示时间
        animationSet.addAnimation(animation);
        splashImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // A click does something only when the splash data supplied a scheme. Cancelling
                // adTimer alone is enough, because the splash timer was already cancelled when
                // scheme was set. This keeps goToMain from opening a second MainActivity.
                if(TextUtils.isEmpty(scheme) == false) {
                    if(adTimer != null) {
                        adTimer.cancel();
                    }
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    intent.putExtra("scheme",scheme);
                    startActivity(intent);
                    finish();
                }
            }
        });
        // Defaults to true when the key is missing, so a first launch goes to GuideActivity.
        // Nothing in this class writes the key.
        firstLaunch = StudentPrefs.getBoolean("First", true);
        if (firstLaunch) {
            Intent intent = new Intent(getContext(), GuideActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.one_in, R.anim.one_out);
            finish();
        } else {
            // Starts the splash request and the fallback timer together; if no usable splash data
            // arrives, the timer alone opens MainActivity after three seconds.
            ApiRequest.getInstance().getSplash(getContext());
            startSplashCountdown();
        }
    }

    private void startAdCountdown() {
        // A three-second countdown with one-second ticks; only onFinish acts.
        adTimer = new CountDownTimer(3000, 1000) {

            @Override
            public void onFinish() {
                goToMain();
            }

            @Override
            public void onTick(long millisUntilFinished) {

            }
        };
        adTimer.start();
    }

    private void startSplashCountdown() {
        splashTimer = new CountDownTimer(3000, 1000) {

            @Override
            public void onFinish() {
                goToMain();
            }

            @Override
            public void onTick(long millisUntilFinished) {

            }
        };
        splashTimer.start();
    }

    /**
     * Shared end point of both timers; finishing here removes the welcome screen from the back
     * stack.
     */
    private void goToMain() {
        Intent intent = new Intent(getContext(), MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.one_in, R.anim.one_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending onFinish from opening MainActivity after this activity
        // is gone.
        if (splashTimer != null) {
            splashTimer.cancel();
            splashTimer = null;
        }
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }
    }

    private void requestLocationPermission() {
        PermissionRequester requester = new PermissionRequester(getContext(), new PermissionCallback() {
            @Override
            public void onGranted() {
                // Passes 994, the same code handleMessage matches when it casts msg.obj to
                // AMapLocation.
                LocationRequestHelper.requestLocation(getContext(), 994);
            }

            @Override
            public void onDenied() {
                showToast("没有位置权限,无法确认所在城市");
            }
        });
        requester.request("android.permission.ACCESS_COARSE_LOCATION");
    }

    /**
     * Requests the city list only when no city name is stored yet; any non-empty saved name skips
     * the request.
     */
    public void chooseCityIfNeeded() {
        boolean chosen = !TextUtils.isEmpty(StudentPrefs.getString("key_app_choose_city", ""));
        if (chosen) {
            return;
        }
        ApiRequest.getInstance().openCity(getContext());
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Cases 994 and 1058 return false, case 1060 falls through to return true, and other codes
        // go to the superclass.
        switch (msg.what) {
            case 994:
                AMapLocation location = (AMapLocation) msg.obj;
                if (location != null) {
                    int locationType = location.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    double accuracy = location.getAccuracy();
                    String city = location.getCity();
                    // The raw city name is kept only briefly; the stripped form replaces it before
                    // chooseCityIfNeeded runs.
                    cityName = city;
                    Logger.logDebug("定位到当前的城市为===" + city + "==latitude==" + latitude + "==longitude==" + longitude);
                    LogUtil.logInfo("city---->" + city);
                    LogUtil.logInfo("latitude---->" + latitude);
                    LogUtil.logInfo("longitude---->" + longitude);
                    LogUtil.logInfo("longitude---->" + location.getAddress());
                    cityName = city.replace("市", "");
                    chooseCityIfNeeded();
                    // Coordinates are stored as decimal strings, for example 30.25 becomes
                    // "30.25".
                    StudentPrefs.putString("key_app_lat", latitude + "");
                    StudentPrefs.putString("key_app_lng", longitude + "");
                    StudentPrefs.putString("key_app_address_detail",location.getAddress());
                } else {
                    // A null location stores nothing, so the saved coordinates and address keep
                    // their earlier values.
                    showToast(getString(R.string.common_node_location_error));
                }
                return false;
            case 1058:
                dismissLoading();
                ReqResult allCityInfoResult = ResponseParser.parse(msg.obj, AllCityInfo.class);
                if (handleResult(allCityInfoResult)) {
                    AllCityInfo baseData = (AllCityInfo) allCityInfoResult.getData();
                    if (null != baseData) {
                        List<AllCityInfo.OpenNowBean> open_now = baseData.getOpen_now();
                        if (null != open_now && open_now.size() > 0) {
                            // Every entry whose name equals cityName is saved, so with duplicate
                            // matches the last one's code and name remain. If cityName is still
                            // null, equals never matches and nothing is stored.
                            for (AllCityInfo.OpenNowBean openNowBean : open_now) {
                                if (null != openNowBean) {
                                    String name = openNowBean.getName();
                                    if (!TextUtils.isEmpty(name) && name.equals(cityName)) {
                                        StudentPrefs.putString("key_app_choose_city_code", openNowBean.getCode());
                                        StudentPrefs.putString("key_app_choose_city", openNowBean.getName());
                                        //保存一次cookie
                                        QXCApplication.getInstance().synCookies();
                                    }
                                }
                            }
                        }
                    }
                }
                return false;
            case 1060:
                ReqResult splashResult = ResponseParser.parse(msg.obj, BeanSplash.class);
                // All four checks must hold; otherwise the splash timer keeps running and opens
                // MainActivity on its own schedule.
                if (handleResult(splashResult)
                        &&splashResult.getData()!=null
                        && !TextUtils.isEmpty(((BeanSplash)splashResult.getData()).getImg_url())
                        && !isFinishing()) {
                    scheme = ((BeanSplash)splashResult.getData()).getSchema();
                    splashImageView.SFSetImageUrlNoPlaceHolder(((BeanSplash)splashResult.getData()).getImg_url());
                    splashImageView.setVisibility(View.VISIBLE);
                    splashImageView.startAnimation(animationSet);
                    // Replaces the running splash timer with the ad timer so only one of them
                    // calls goToMain.
                    if (splashTimer != null) {
                        splashTimer.cancel();
                    }
                    startAdCountdown();
                }
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }
}
