/*
 * Shows APK download progress in a status-bar notification with id 0, drawn from a custom
 * RemoteViews layout. start builds the notification, adding a low-importance channel on Android O
 * and later, posts it and then asks the updater to begin the download, so setUpdater must be
 * called before start. updateProgress rewrites the percentage text and the bar, throttled by
 * lastProgress. onDownloaded cancels the notification and hands a fixed APK path to the updater
 * for installation.
 */
package app.download.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.core.R;

import app.common.Logger;

import java.io.File;

public class NotificationDownloadListener extends DownloadListener {

    public NotificationDownloadListener(Context context) {
        super(context);
    }

    /**
     * The next percentage must exceed this value before the notification is posted again. It is
     * reset to 0 after each install attempt, so a later download begins from zero.
     */
    private int lastProgress = 0;

    @Override
    public void start() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        long s = System.currentTimeMillis();
        // From Android O a notification needs a channel. The channel id is the package name, and
        // low importance posts it without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(context.getPackageName(),
                    context.getResources().getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW);
            //向NotificationManager中添加一个通道
            notificationManager.createNotificationChannel(notificationChannel);
            //创建一个通知
            notification = new Notification.Builder(context)
                    .setChannelId(context.getPackageName())
                    .setContentTitle("开始下载...")
                    .setContentText("开始下载...")
                    .setSmallIcon(com.meldetec.app.R.mipmap.ic_launcher)
                    .build();

        } else {
            notification = new NotificationCompat.Builder(context)
                    .setOngoing(true)
                    .setSmallIcon(com.meldetec.app.R.mipmap.ic_launcher)
                    .setTicker("开始下载...").setWhen(s).build();
        }
        // Overwrites the builder's flags with FLAG_ONGOING_EVENT, so the user cannot swipe the
        // notification away during the download.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        RemoteViews contentView = new RemoteViews(context.getPackageName(), com.meldetec.app.R.layout.downloadapk_notification);
        notification.contentView = contentView;

        Intent intent = new Intent();
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
        notification.contentIntent = pIntent;
        notificationManager.notify(0, notification);
        // The download starts only after the notification and manager are assigned, so progress
        // callbacks find both fields set.
        updater.startDownload();
    }

    @Override
    public void updateProgress(float progress, long total) {
        Logger.logDebug("进程=="+Thread.currentThread().getName());
        // progress is a fraction that is truncated to a whole percent, for example 0.374 becomes
        // 37.
        int currentProgress = (int) (progress * 100);
        RemoteViews remoteViews = notification.contentView;
        // At exactly 100 the completed state is posted and notification 0 is cancelled right away.
        if (currentProgress == 100) {
            remoteViews.setTextViewText(com.meldetec.app.R.id.rate, "下载完成");
            remoteViews.setProgressBar(com.meldetec.app.R.id.pb_progress, 100, 100, false);
            notification.contentView = remoteViews;
            notificationManager.notify(0, notification);
            notificationManager.cancel(0);
        } else if (currentProgress > lastProgress) {
            // For example, after 37 is posted lastProgress becomes 42, so the next repost needs 43
            // or more, which gives roughly one update per five percent.
            lastProgress = currentProgress + 5;//　更新的频率不能太频繁
            remoteViews.setTextViewText(com.meldetec.app.R.id.rate, "下载" + currentProgress + "%");
            remoteViews.setProgressBar(com.meldetec.app.R.id.pb_progress, 100, currentProgress, false);
            notification.contentView = remoteViews;
            notificationManager.notify(0, notification);
        }
    }

    @Override
    public void onDownloaded(File file) {
        try {
            notificationManager.cancel(0);
            // The path is fixed and is the directory and file name that ApkDownloader writes to;
            // the file argument is not read. An install failure is only logged.
            String currentfile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/quxueche/AndAPK/out.apk";
            updater.installApk(currentfile);
            lastProgress = 0;
        } catch (Exception e) {
            lastProgress = 0;
            Logger.logDebug("安装失败: " + e);
        }
    }

}
