package com.core;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.core.wigets.Alert;

/**
 * The framework's application: a static way to the application context and to the main-thread
 * handler that MessageDispatcher posts through.
 */
public class CoreApplication extends Application {

    public static Context context;

    /**
     * Where images are copied before upload; ends with a separator.
     */
    public static String IMAGE_UPLOAD_TEMP = AppPaths.getSdcardAppDir() + "/upload_temp/";

    private static CoreApplication instance;
    private static Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        Alert.init(this);
    }

    public static CoreApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
