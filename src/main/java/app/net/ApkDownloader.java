/*
 * Downloads an APK through OkHttpUtils into out.apk inside the quxueche/AndAPK folder of external
 * storage. It forwards progress, the saved file or the error to a single DownloadCallback. One
 * lazily created instance serves all callers.
 */
package app.net;

import android.os.Environment;

import app.callback.DownloadCallback;
import app.util.LogUtil;

import com.core.http.okhttp.OkHttpUtils;
import com.core.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.Map;

import okhttp3.Call;

public class ApkDownloader {
    private static ApkDownloader instance;

    private ApkDownloader() {
    }

    public static ApkDownloader getInstance() {
        if (instance == null) {
            // Checking again inside the class lock stops two threads that both pass the first
            // check from creating two instances.
            synchronized (ApkDownloader.class) {
                if (instance == null) {
                    instance = new ApkDownloader();
                }
            }
        }
        return instance;
    }

    public void downloadApk(final String tag,String method, String url, Map params, Map headers, final DownloadCallback callback) {
        long start = System.currentTimeMillis();
        // The request is always sent as a POST to url. The destination path is fixed and is the
        // same path NotificationDownloadListener installs from.
        OkHttpUtils.post()
                .url(url)
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath() + "/quxueche/AndAPK", "out.apk")
                {
                    @Override
                    public void onResponse(Object response, int id) {
                        // The response object is the saved file; it is cast and passed on to the
                        // callback.
                        handleResponse((File) response, id);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        callback.onProgress(progress, total);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The caller's tag is passed back together with the failed call and the
                        // exception.
                        callback.onFailure(tag,call, e);
                        LogUtil.logError("onError :%s" + e.getMessage());
                    }

                    public void handleResponse(File file, int id) {
                        callback.onDownloaded(file);
                        LogUtil.logError("onResponse :%s " + file.getAbsolutePath());
                    }
                });
    }
}
