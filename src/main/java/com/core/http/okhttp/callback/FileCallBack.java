/*
 * Callback that streams a reply body into a file on the network thread and returns that File as
 * the parsed result, which RequestCall then passes to onResponse on the main thread. saveFile
 * copies in 2 KB chunks and posts one progress update per chunk to the main thread.
 */
package com.core.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * Saves the reply body to destFileDir/destFileName and hands over that File. Progress goes to
 * inProgress on the main thread as the body is written.
 */
public abstract class FileCallBack extends Callback {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public Object parseNetworkResponse(Response response, final int id) throws Exception {
        return saveFile(response, id);
    }

    public File saveFile(Response response, final int id) throws IOException {
        InputStream is = null;
        FileOutputStream fos = null;
        byte[] buf = new byte[2048];
        try {
            is = response.body().byteStream();
            // contentLength is -1 when the reply gives no length, which the progress branch below
            // handles.
            final long total = response.body().contentLength();
            long sum = 0;
            File dir = new File(destFileDir);
            // Missing folders are created first; an existing file of the same name is overwritten.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, destFileName);
            fos = new FileOutputStream(file);
            int len;
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                // Copied into a final local because the posted Runnable runs later and must see
                // this chunk's count. Example: total 8192, after two full reads sum is 4096,
                // reported as 0.5.
                final long finalSum = sum;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An unknown length (-1) reports 0 until the end.
                        inProgress(total > 0 ? finalSum * 1.0f / total : 0f, total, id);
                    }
                });
            }
            // Both streams are closed in finally; a failed read or write propagates as
            // IOException, which RequestCall reports through onError.
            fos.flush();
            return file;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
