package download;

import com.meldetec.app.greendao.dao.DownloadDao;
import com.meldetec.app.greendao.entity.Download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads url into saveDirPath + fileName on DownloadManager's pool, keeping its row in the
 * Download table up to date. A file already partly on disk is continued with a Range request when
 * the server allows it, so a download can be picked up again after the app was closed.
 * <p>
 * Status: 0 queued, 1 connecting, 2 downloading, 3 finished, 4 paused, 5 failed, 6 cancelled.
 * The listener is called on the download thread.
 */
public class DbUpdateTask implements Runnable {

    private String id;
    private String url;
    private String saveDirPath;
    private String fileName;
    private long totalSize;
    private long completedSize;
    private volatile int downloadStatus;
    private DownloadDao downloadDao;
    private OkHttpClient httpClient;
    private DbUpdateListener listener;

    /**
     * Rebuilds a task from its stored row; the manager supplies the dao, client and listener when
     * the task is enqueued.
     */
    public static DbUpdateTask fromDownload(Download download) {
        DbUpdateTask task = new DbUpdateTask();
        task.setId(download.getId());
        task.setUrl(download.getUrl());
        task.setSaveDirPath(download.getSaveDirPath());
        task.setFileName(download.getFileName());
        task.totalSize = download.getTotalSize() == null ? 0 : download.getTotalSize();
        task.completedSize = download.getCompletedSize() == null ? 0 : download.getCompletedSize();
        task.downloadStatus = download.getDownloadStatus() == null ? 0 : download.getDownloadStatus();
        return task;
    }

    @Override
    public void run() {
        // Paused or cancelled before the pool got to it.
        if (downloadStatus != 0) {
            return;
        }
        File file = new File(saveDirPath + fileName);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        completedSize = file.exists() ? file.length() : 0;
        setDownloadStatus(1);
        saveRow();
        if (listener != null) {
            listener.onStart(this);
        }

        Request.Builder builder = new Request.Builder().url(url);
        if (completedSize > 0) {
            builder.header("Range", "bytes=" + completedSize + "-");
        }
        Response response = null;
        RandomAccessFile out = null;
        try {
            response = httpClient.newCall(builder.build()).execute();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // A server that ignores Range sends the whole file again (200), so start over.
            if (response.code() != 206) {
                completedSize = 0;
            }
            ResponseBody body = response.body();
            long length = body.contentLength();
            totalSize = length < 0 ? 0 : completedSize + length;
            out = new RandomAccessFile(file, "rw");
            out.setLength(completedSize);
            out.seek(completedSize);
            // Keep a pause or cancel that arrived while connecting; the loop below stops on it.
            if (downloadStatus == 1) {
                setDownloadStatus(2);
            }
            saveRow();

            InputStream in = body.byteStream();
            byte[] buffer = new byte[8192];
            int lastPercent = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                // pause() and the manager's cancel only change the status; the loop stops here.
                if (downloadStatus == 4 || downloadStatus == 6) {
                    saveRow();
                    return;
                }
                out.write(buffer, 0, len);
                completedSize += len;
                int percent = totalSize > 0 ? (int) (completedSize * 100 / totalSize) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    saveRow();
                    if (listener != null) {
                        listener.onProgress(this, percent);
                    }
                }
            }
            if (totalSize == 0) {
                totalSize = completedSize;
            }
            setDownloadStatus(3);
            saveRow();
            if (listener != null) {
                listener.onDownloaded(this);
            }
            // The file on disk must have the length the server announced.
            if (file.length() == totalSize) {
                if (listener != null) {
                    listener.onVerified(this);
                }
            } else {
                fail();
            }
        } catch (IOException e) {
            e.printStackTrace();
            fail();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (response != null) {
                response.close();
            }
        }
    }

    private void fail() {
        setDownloadStatus(5);
        saveRow();
        if (listener != null) {
            listener.onError(this);
        }
    }

    private void saveRow() {
        if (downloadDao != null) {
            downloadDao.insertOrReplace(new Download(id, totalSize, completedSize, url, saveDirPath, fileName, downloadStatus));
        }
    }

    /**
     * Stops the download after the current block; the part already written stays for a later
     * enqueue to continue.
     */
    public void pause() {
        setDownloadStatus(4);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSaveDirPath() {
        return saveDirPath;
    }

    public void setSaveDirPath(String saveDirPath) {
        this.saveDirPath = saveDirPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getCompletedSize() {
        return completedSize;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setDownloadDao(DownloadDao downloadDao) {
        this.downloadDao = downloadDao;
    }

    public void setHttpClient(OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public void setListener(DbUpdateListener listener) {
        this.listener = listener;
    }
}
