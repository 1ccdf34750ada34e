/*
 * Downloads a question resource archive and unpacks it when it is ready. startDownload names the
 * task after the last path segment of the URL, saves that name in preferences and queues the task
 * with the shared DownloadManager to the storage root. On verification it removes the task and
 * extracts the archive into the exam_all_file folder under the same root. The other callbacks only
 * log.
 */
package download;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import app.util.LogUtil;
import app.prefs.StudentPrefs;
import app.prefs.StorageUtil;

import java.util.HashMap;

public class QuestionDownloadManager {
    HashMap<Integer, NotificationCompat.Builder> builders = new HashMap<>();
    private static int notificationId = 110;
    private NotificationManager notificationManager;
    private static QuestionDownloadManager instance;

    private QuestionDownloadManager() {
    }


    public static QuestionDownloadManager getInstance() {
        if (instance == null) {
            synchronized (QuestionDownloadManager.class) {
                if (instance == null) {
                    instance = new QuestionDownloadManager();
                }
            }
        }
        return instance;
    }


    public void startDownload(Context context, String url) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        DownloadManager downloadManager = DownloadManager.getInstance(context.getApplicationContext());
        final DbUpdateTask task = new DbUpdateTask();
        // Takes the text after the last slash, so ".../pack/q.zip" gives "q.zip". A URL with no
        // slash gives lastIndexOf -1, so the whole string is used.
        final String file = url.substring(url.lastIndexOf("/") + 1);
        StudentPrefs.putString("key_question_resoure_name", file);
        task.setFileName(file);
        // The file name is also the task id, so two URLs ending in the same name share one task
        // and one saved file.
        task.setId(file);
        task.setSaveDirPath(StorageUtil.getStorageRoot(context) + "/");
        task.setUrl(url);
        // If a task with this id is already registered and not in status 3, enqueue only swaps in
        // this listener and queues nothing.
        downloadManager.enqueue(task, new DbUpdateListener() {
            @Override
            public void onStart(DbUpdateTask task) {
                LogUtil.logDebug("DownQuestionManageronPrepare");
            }

            @Override
            public void onDownloaded(DbUpdateTask task) {
                LogUtil.logDebug("DownQuestionManageronStart");
            }

            @Override
            public void onVerified(DbUpdateTask task) {
                LogUtil.logDebug("DownQuestionManageronDownloading=" + task.getTotalSize());
                // Removing the task lets a later startDownload for the same file queue a fresh
                // download.
                downloadManager.removeTask(file);
                new ZipExtractTask(StorageUtil.getStorageRoot(context) + "/" + file, StorageUtil.getStorageRoot(context) + "/exam_all_file", false).execute();
            }

            @Override
            public void onDbUpdated(DbUpdateTask task) {
                LogUtil.logDebug("DownQuestionManageronCancel");
            }

            @Override
            public void onExtracted(DbUpdateTask task) {

            }

            @Override
            public void onError(DbUpdateTask task) {
                LogUtil.logDebug("DownQuestionManageronCompleted==>");
            }

            @Override
            public void onProgress(DbUpdateTask task, int progress) {
                LogUtil.logDebug("DownQuestionManageronError");
            }
        });
    }
}
