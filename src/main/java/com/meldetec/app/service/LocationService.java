/*
 * Foreground service that keeps an AMap location client running and pushes every fix through
 * MessageDispatcher. onCreate configures continuous locating every 10 seconds with address lookup.
 * Each start command may carry a msgId that tags only the next fix sent. onLocationChanged keeps
 * the latest fix that has a city and error code 0, otherwise clears it, and sends that value as
 * the message object.
 */
package com.meldetec.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.core.activity.MessageDispatcher;
import com.core.service.BaseService;
import com.meldetec.app.R;

/**
 * 最后的位置坐标数据
 */
public class LocationService extends BaseService implements AMapLocationListener {
    /**
     * Set back to null after any failed or city-less fix, so receivers see a null msg.obj for a
     * failure.
     */
    private AMapLocation lastLocation = null;/*最后定位数据*/
    private AMapLocationClient locationClient = null;
    /**
     * -1 means no requester is waiting; any other value is used as msg.what once and then reset.
     */
    private int pendingMsgId = -1;/*消息类型*/

    @Override
    public void onCreate() {
        super.onCreate();
        startForegroundChannel();
        setupLocationClient();
    }

    private void setupLocationClient() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(this);
        AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Device_Sensors，仅设备模式。
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        //是否只获取一次定位结果
        locationClientOption.setOnceLocation(false);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否优先返回GPS定位结果
        locationClientOption.setGpsFirst(false);
        //设置定位间隔,单位毫秒
        locationClientOption.setInterval(10 * 1000);
        //设置是否返回地址信息
        locationClientOption.setNeedAddress(true);
        //设置是否允许模拟位置
        locationClientOption.setMockEnable(true);

        if (locationClient != null) {
            locationClient.setLocationOption(locationClientOption);
            // Stopping before starting restarts locating under the option just set, even if the
            // client was already running.
            locationClient.stopLocation();
            locationClient.startLocation();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundChannel();
        if (intent != null) {
            // A missing extra gives -1, which clears any pending id; a newer msgId replaces an
            // older one that has not been answered yet.
            int msgId = intent.getIntExtra("msgId", -1);
            pendingMsgId = msgId;
        }
        // startLocation is re-issued only when the client reports it has already started.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.startLocation();
        }
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    private void startForegroundChannel() {
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ONE_ID = "com.meldetec.locationservice";
            String CHANNEL_ONE_NAME = "channel_1";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            //这里id不能为0
            Notification notification = new Notification.Builder(this).setChannelId(CHANNEL_ONE_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("正在运行中")
                    .build();
            startForeground(1, notification);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null fix counts as error -1, so the test below treats it as a failure.
        int errorCode = aMapLocation != null ? aMapLocation.getErrorCode() : -1;
        if (aMapLocation != null && !TextUtils.isEmpty(aMapLocation.getCity()) && errorCode == 0) {
            lastLocation = aMapLocation;
        } else {
            lastLocation = null;
        }
        //返回消息
        Message msg = Message.obtain();
        // E.g. a start with msgId 5 makes the next fix go out as what 5 and resets the id; later
        // periodic fixes go out as what 996.
        if (pendingMsgId == -1) {
            msg.what = 996;
        } else {
            msg.what = pendingMsgId;
            pendingMsgId = -1;
        }
        msg.obj = lastLocation;
        MessageDispatcher.dispatch(msg, 0);
    }

    @Override
    public void onDestroy() {
        if (locationClient != null) {
            // The listener is removed and the client stopped and destroyed before super.onDestroy,
            // so no fix arrives at a destroyed service.
            locationClient.unRegisterLocationListener(this);
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        super.onDestroy();
    }
}
