package app.common;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Whether this app is running, and which of its screens is on top.
 */
public class AppUtil {

    /**
     * The top activity of this app's task, or null when it has no task.
     */
    public static ComponentName getTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        if (tasks == null || tasks.isEmpty()) {
            return null;
        }
        ActivityManager.RecentTaskInfo info = tasks.get(0).getTaskInfo();
        return info == null ? null : info.topActivity;
    }

    /**
     * True when the app has a task with at least one activity.
     */
    public static boolean isAppRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.AppTask task : tasks) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if (info != null && info.numActivities > 0) {
                return true;
            }
        }
        return false;
    }
}
