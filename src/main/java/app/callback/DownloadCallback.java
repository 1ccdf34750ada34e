/*
 * Reports download progress as a fraction with a total, the finished file, or a failure with its
 * tag.
 */
package app.callback;

import java.io.File;

import okhttp3.Call;

/**
 * 下载安装包的回调接口
 */
public interface DownloadCallback {
    void onProgress(float progress, long total);

    void onDownloaded(File file);

    void onFailure(String tag,Call call, Exception e);
}
