package com.meldetec.app.application;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.CookieManager;

import app.common.ActivityNavigator;
import app.init.AppModule;
import app.init.SensorsModule;
import app.prefs.StudentPrefs;
import app.util.ShareUtil;

import com.core.CoreApplication;
import com.meldetec.app.bean.LoginBean;
import com.meldetec.app.core.Account;
import com.meldetec.app.core.AppConfig;
import com.meldetec.app.core.AppUrlConfig;
import com.meldetec.app.ui.account.LoginActivityForCode;
import com.liulishuo.filedownloader.FileDownloader;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import org.json.JSONObject;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The app: who is signed in, the way to the login screen, the files and cookies the app needs,
 * and the WeChat and QQ clients.
 */
public class QXCApplication extends CoreApplication {

    /**
     * Cleared when an expired login sends the user to the login screen, set again by the next
     * login, so several failing requests open that screen once.
     */
    public static boolean isGoToLogin = true;

    private static QXCApplication instance;

    private RefWatcher refWatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // The heap-analysis process only analyses; it runs none of the app.
            return;
        }
        refWatcher = LeakCanary.install(this);
        AppConfig.init(this);
        // The screens' images (UIL): cached in memory and on disk, decoded small.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build())
                .build());
        AppModule sensors = new SensorsModule();
        sensors.setApp(this);
        sensors.init();
        // The video and light-voice downloads (FileDownloader) need the context set up first.
        FileDownloader.setup(this);
        // The QQ client that the share screens hand their QQ and Qzone shares to.
        ShareUtil.createTencentApi(this, AppConfig.qqAppId);
        // The WeChat client that the share screens hand their WeChat shares to.
        initWXAPI();
    }

    public static QXCApplication getInstance() {
        return instance;
    }

    /**
     * Watches objects that should be collected soon, such as a destroyed activity.
     */
    public static RefWatcher getRefWatcher(Context context) {
        QXCApplication application = (QXCApplication) context.getApplicationContext();
        return application.refWatcher != null ? application.refWatcher : RefWatcher.DISABLED;
    }

    public Account getAccount() {
        return Account.getInstance();
    }

    /**
     * Signed in when a token is stored.
     */
    public boolean getLoginState() {
        return !TextUtils.isEmpty(getAccount().token);
    }

    public void saveAccount(LoginBean loginBean) {
        getAccount().saveAccountInfo(loginBean);
        isGoToLogin = true;
        synCookies();
    }

    /**
     * Signs out: the stored account is blanked.
     */
    public void clearToken() {
        getAccount().clear();
        synCookies();
    }

    /**
     * Tells the screens that show the user's details to load them again.
     */
    public void changeLoginStatus() {
        android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("login_status_change"));
    }

    public void updateIsMember(int isMember) {
        getAccount().updateIsMember(isMember);
    }

    public void updateName(String name) {
        getAccount().updateInfo(Account.kNickName, name);
    }

    public void updateAvatar(String avatarUrl) {
        getAccount().uodateAvatar(avatarUrl);
    }

    /**
     * Opens the login screen; the result comes back to the activity under requestCode, or not at
     * all for -1.
     */
    public void gotoLoginForResult(Activity activity, int requestCode) {
        ActivityNavigator.startLogin(activity, activity.getClass().getSimpleName(), requestCode);
    }

    public void gotoLoginForResult(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), LoginActivityForCode.class);
        intent.putExtra("fromActivity", fragment.getClass().getSimpleName());
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Makes the app's folders on external storage: the root, downloads and the upload copies.
     */
    public void initFileDir() {
        File root = new File(android.os.Environment.getExternalStorageDirectory(), "quxueche");
        IMAGE_UPLOAD_TEMP = new File(root, "upload_temp").getAbsolutePath() + File.separator;
        new File(root, "AndAPK").mkdirs();
        new File(IMAGE_UPLOAD_TEMP).mkdirs();
    }

    /**
     * Gives the web pages the same common parameters, token and city as the app's requests, as
     * the cookie commonParam (Base64 of a JSON object) on the server's host.
     */
    public void synCookies() {
        Map<String, String> params = AppUrlConfig.getInstance().addCommonParams(new HashMap<String, String>());
        params.put("token", getAccount().token == null ? "" : getAccount().token);
        params.put("city_code", StudentPrefs.getString("key_app_choose_city_code", ""));
        String cookie = Base64.encodeToString(new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        String host = URI.create(AppUrlConfig.getInstance().getInfoUrl()).getHost();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(host, "commonParam=" + cookie + "; Path=/");
        cookieManager.flush();
    }

    /**
     * Registers the WeChat client with the app's own id.
     */
    public void initWXAPI() {
        initWxapiById(AppConfig.wxAppId);
    }

    /**
     * Registers the WeChat client with the given id, e.g. the one a payment order names.
     */
    public void initWxapiById(String appId) {
        ShareUtil.createWxApi(this, appId, false);
    }
}
