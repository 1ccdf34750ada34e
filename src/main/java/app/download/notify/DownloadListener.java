/*
 * Base class for showing download progress: subclasses build the notification and manager in
 * start, then report progress and completion. The fields are public because AppUpdateManager reads
 * notificationManager directly to cancel notification 0 when a download fails.
 */
package app.download.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import app.net.AppUpdateManager;

import java.io.File;

/**
 * 下载监听
 */
public abstract class DownloadListener {
    public AppUpdateManager updater;
    public Context context;
    public Notification notification;
    public NotificationManager notificationManager;

    public DownloadListener(Context context) {
        this.context = context;
    }

    public void setUpdater(AppUpdateManager updater) {
        this.updater = updater;
    }

    public abstract void start();

    public abstract void updateProgress(float progress, long total);

    public abstract void onDownloaded(File file);
}
