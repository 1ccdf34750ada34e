/*
 * Foreground service that watches when coach course bookings end. A start intent carrying a
 * CourseBeanRecord whose end time is still ahead gives the record its remaining seconds and state
 * 1, adds it to CourseRecordQueue and runs a CourseTimeoutTask for it on a cached thread pool. An
 * intent carrying the APP_TO_MAIN_FORBACKGROUND string checks every queued record and notifies
 * listeners of those more than 30 seconds past their end. onDestroy interrupts the waiting tasks.
 */
package com.meldetec.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.util.ArrayMap;

import com.meldetec.app.R;

import app.cache.CourseRecordQueue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 验证教练的课程条目是否 点击 是否超时、存在
 */
public class CurriculumService extends Service {

    private ExecutorService executor;

    @Override
    public void onCreate() {
        super.onCreate();
        startForegroundChannel();
        // A cached pool adds a thread whenever none is idle, so each sleeping CourseTimeoutTask
        // occupies its own thread.
        executor = Executors.newCachedThreadPool();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The foreground call is repeated on every start, before any work; START_STICKY lets the
        // system restart the service with a null intent, which handleIntent ignores.
        startForegroundChannel();
        handleIntent(intent);
        return Service.START_STICKY;
    }

    private void startForegroundChannel() {
        // Notification channels and the foreground notification apply only from API 26; below that
        // the service runs without one.
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ONE_ID = "com.meldetec.curriculum";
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

    private void handleIntent(Intent intent) {
        // Each of the two blocks tests its own extra, so one intent may both schedule a record and
        // run the overdue check.
        if (intent != null && intent.getSerializableExtra("CourseBeanRecord") != null) {
            CourseBeanRecord beanRecord = (CourseBeanRecord) intent.getSerializableExtra("CourseBeanRecord");
            try {
                /*结束时间*/
                String formatDate = beanRecord.getCourse_end_time();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date endDate = dateFormat.parse(formatDate);
                Date currentDate = new Date();
                // Seconds until the end, truncated and parsed in the default time zone; e.g. end
                // 10:00:00 at now 09:58:00 gives 120, so the task sleeps 150 s. Zero or negative
                // means the course has already ended and nothing is scheduled; an unparsable or
                // null end time throws inside the try and is ignored.
                long subInterval = (endDate.getTime() - currentDate.getTime()) / 1000;

                if (subInterval > 0) {//结束时间在时间差内
                    beanRecord.setPatchTime(subInterval);
                    beanRecord.setState(1);
                    CourseRecordQueue.getInstance().addRecord(beanRecord);
                    CourseTimeoutTask timeoutTask = new CourseTimeoutTask(beanRecord);
                    executor.execute(timeoutTask);
                }
            } catch (Exception ignored) {
            }
        }

        if (intent != null && intent.getStringExtra("APP_TO_MAIN_FORBACKGROUND") != null) {
            ArrayMap<String, CourseBeanRecord> map = CourseRecordQueue.getInstance().getRecords();
            if (map.size() > 0) {
                Set<Map.Entry<String, CourseBeanRecord>> set = map.entrySet();
                for (Map.Entry<String, CourseBeanRecord> entry : set) {
                    try {
                        CourseBeanRecord record = entry.getValue();
                        String courseEndTime = record.getCourse_end_time();
                        /*结束时间 比当前时间小 是超时时间*/
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date endDate = dateFormat.parse(courseEndTime);
                        Date currentDate = new Date();
                        // Seconds since the end, truncated: end 10:00:00 at now 10:00:45 gives 45,
                        // which exceeds 30 and notifies, while 30.9 s truncates to 30 and does
                        // not.
                        long subInterval = (currentDate.getTime() - endDate.getTime()) / 1000;
                        /*当前超时 30秒钟，视为超时*/
                        if (subInterval > 30) {
                            record.setState(2);//超时
                            CourseRecordManager.getInstance().notifyListeners(record);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // shutdownNow interrupts the sleeping CourseTimeoutTasks, which then end without
        // notifying.
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding returns null.
        return null;
    }
}
