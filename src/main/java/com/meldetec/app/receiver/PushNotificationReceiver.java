/*
 * Receives push SDK callbacks: on successful registration it passes the device token to
 * ApiRequest.joinXinge, and for each text message it builds and posts its own system notification
 * whose tap opens MainActivity with the message's custom content. Notifications shown by the SDK
 * are only logged, and the tag, click and unregister callbacks do nothing. A static counter gives
 * each posted notification its own id and PendingIntent request code.
 */
package com.meldetec.app.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import app.net.ApiRequest;
import app.util.LogUtil;

import com.core.CoreApplication;
import com.meldetec.app.R;
import com.meldetec.app.ui.main.MainActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class PushNotificationReceiver extends XGPushBaseReceiver {
    /**
     * Static, so it is shared by every receiver instance in the process; it starts at 10000 and
     * grows by one per posted notification, so posts get distinct ids and do not replace one
     * another.
     */
    private static int notificationId = 10000;
    /**
     * Fetched again on each showNotification call.
     */
    private NotificationManager notificationManager;

    @Override
    public void onDeleteTagResult(Context arg0, int arg1, String arg2) {

    }

    @Override
    public void onNotifactionClickedResult(Context arg0, XGPushClickedResult arg1) {

    }

    @Override
    public void onNotifactionShowedResult(Context arg0, XGPushShowedResult arg1) {
        if (arg1 == null) {
            return;
        }
        LogUtil.logInfo("title:" + arg1.getTitle() + ",contentText:" + arg1.getContent() + ",customContent:" + arg1.getCustomContent());
        String customContent = arg1.getCustomContent();
        String content = arg1.getContent();
        String title = arg1.getTitle();
        LogUtil.logInfo("title=" + title + "," + "content=" + content + "," + "customContent=" + customContent);
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        // A nonzero error code means registration failed, so no token is sent to the server.
        if (errorCode != 0) {
            return;
        }
        ApiRequest.getInstance().joinXinge(context, message.getToken());

    }

    @Override
    public void onSetTagResult(Context arg0, int arg1, String arg2) {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        if (message == null) {
            return;
        }
        String customContent = message.getCustomContent();
        String content = message.getContent();
        String title = message.getTitle();
        LogUtil.logInfo("title=" + title + "," + "content=" + content + "," + "customContent=" + customContent);
        // Title and content become the visible text, while customContent is carried to
        // MainActivity when the notification is tapped.
        showNotification(context, title, content, customContent);
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {


    }

    public void showNotification(Context context, String title, String content, String customContent) {
        LogUtil.logInfo("title:" + title + ",contentText:" + content + ",customContent:" + customContent);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; the channel id is the package name, the
        // same id passed to the builder below, so notifications post to this channel.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(context.getPackageName(), CoreApplication.getContext().getPackageName(), NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getPackageName());
        builder.setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.icon_notifiaction)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setColor(ContextCompat.getColor(context, R.color.orange_ff651a))
                .setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true);
        // A tap opens MainActivity with customContent under the notification_content_extra key.
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        //将自定义内容放到Intent中
        bundle.putString("notification_content_extra", customContent);
        intent.putExtras(bundle);
        // Using notificationId as the request code keeps each PendingIntent separate; with one
        // shared code, FLAG_UPDATE_CURRENT would overwrite the extras of earlier notifications, so
        // every tap would carry the newest custom content.
        PendingIntent pi = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pi);
        Notification notification = builder.build();
        notificationManager.notify(notificationId, notification);
        // Incremented after notify so the next message gets a new id and request code.
        notificationId++;
    }
}
