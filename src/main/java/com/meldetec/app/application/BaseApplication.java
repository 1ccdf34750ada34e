/*
 * Prepares process-wide state when the app process starts. attachBaseContext installs multidex
 * before anything else runs. onCreate then does the following in order: sets up the IM SDK and the
 * other SDK entry points, stores the static instance and context, picks the API URL from a saved
 * preference, and configures the shared image loader. It then saves the device id and version name
 * to preferences, and finally loads and checks hot patches. Other code reaches this object through
 * getInstance to track open activities in a shared list and to hold a reference to the main
 * activity.
 */
package com.meldetec.app.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.multidex.MultiDex;

import com.alipay.euler.andfix.patch.PatchManager;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.core.AppConfig;
import com.meldetec.app.ui.activity.MainActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import io.rong.imkit.RongIM;

import app.common.Logger;
import app.prefs.StudentPrefs;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import patch.PatchChecker;

import sdk.SdkManager;

public class BaseApplication extends Application {

    private static final String logTag = "BaseApplication";
    /**
     * Set only in onCreate from getApplicationContext, so getAppContext returns null until the
     * application has been created.
     */
    private static Context appContext;
    private static BaseApplication instance;
    private MainActivity mainActivity;
    /**
     * Open activities in the order addActivity received them. This LinkedList has no locking, so
     * calls from more than one thread need outside coordination.
     */
    private List<Activity> activities = new LinkedList<Activity>();
    private PatchManager patchManager;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 添加对multidex的支持
     */
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // This runs in attachBaseContext, which comes before onCreate, so classes in secondary dex
        // files can already be loaded when onCreate starts.
        MultiDex.install(this);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        /**
         * 融云 SDK 初始化
         */
        RongIM.init(this);
        AppSdk.init(this);
        instance = this;
        appContext = getApplicationContext();
        Logger.logDebug(logTag + " onCreate");
        SdkManager.getInstance().init(getApplicationContext());
        initEnvironment();
        initImageLoader(this);
        initReserved();
        String imei = AppConfig.udid;
        String versionname = AppConfig.versionName;
        StudentPrefs.putString("key_app_imei", imei);
        StudentPrefs.putString("key_app_version_name", versionname);
        initPatch();
    }


    private void initReserved() {
    }

    private void initPatch() {
        patchManager = new PatchManager(this);
        patchManager.init(AppConfig.versionName);
        patchManager.loadPatch();
        // Stored patches are loaded before the check starts. checkPatch receives that same manager
        // together with the request map from buildConstantParams.
        PatchChecker.getInstance().checkPatch(this, patchManager, buildConstantParams());
    }

    private void initEnvironment() {
        String s = StudentPrefs.getString("environment_set", "");
        // Only the exact strings dev, qa and api change the URL. Any other stored value, including
        // the default used when the key is absent, leaves ApiConfig.apiUrl as it was. For example,
        // a stored "qa" selects the qa host's app path, and the log line then prints it.
        if ("dev".equals(s)) {
            //dev 测试
            ApiConfig.apiUrl = "http://qa.driving-school.example/test/App/Info/index.shtml";
        } else if ("qa".equals(s)) {
            //测试
            ApiConfig.apiUrl = "http://qa.driving-school.example/app/App/Info/index.shtml";
        } else if ("api".equals(s)) {
            //线上
            ApiConfig.apiUrl = "http://api.driving-school.example/App/Info/index.shtml";
        }
        Logger.logDebug("环境=" + ApiConfig.apiUrl);
    }


    private Map buildConstantParams() {
        // Raw HashMap holding two fixed entries, logged as something like {method=index,
        // action=constant}; HashMap iteration order is not guaranteed.
        Map map = new HashMap();
        map.put("method", "index");
        map.put("action", "constant");
        Logger.logDebug("得到的params====" + map);
        return map;
    }

    public static BaseApplication getInstance() {
        if (instance == null) {
            instance = new BaseApplication();
        }
        return instance;
    }

    public void onMainActivityAttached(MainActivity activity) {
    }

    public void setMainActivity(MainActivity activity) {
        mainActivity = activity;
    }


    public MainActivity getMainActivity() {
        return mainActivity;
    }


    public void removeActivity(Activity x) {
        activities.remove(x);
    }

    public void addActivity(Activity x) {
        activities.add(x);
    }

    public List<Activity> getActivities() {
        return activities;
    }

    // 关闭每一个list内的activity
    public void finishAllActivities() {
        // finish() only asks each activity to close, and the list is not cleared here. Entries
        // leave the list only through removeActivity.
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    public static void initImageLoader(Context context) {
        // Defaults for every display call. Decoded bitmaps use RGB_565, which takes 2 bytes per
        // pixel instead of 4 for ARGB_8888, and are downsampled by powers of two. new Handler()
        // binds to the calling thread's Looper, here the main thread via onCreate.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .delayBeforeLoading(0)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();

        // Five loader threads take tasks LIFO, so the most recently requested image loads first.
        // The disk cache is capped at 50*1024*1024 = 52,428,800 bytes, with files named by MD5 of
        // the key.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(3)
                .threadPoolSize(5)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache()).diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }
}
