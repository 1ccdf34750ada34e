/*
 * Posts each HttpRequest through the shared OkHttpUtils client and turns its outcome into a
 * MessageDispatcher message on the main thread. add records the request in the requests list,
 * builds a form or multipart body with buildBody and enqueues the call. Both OkHttp callbacks end
 * in finish, which moves to the main thread, removes the request from the list and drops the
 * result of a cancelled call. The request tag set on the OkHttp call is what OkHttpUtils.cancelTag
 * matches.
 */
package com.core.http;

import android.os.Handler;
import android.os.Looper;

import app.util.LogUtil;

import com.core.activity.MessageDispatcher;
import com.core.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends HttpRequests and hands each reply to MessageDispatcher on the main thread: what is the
 * request code, arg1 the request's tag and obj the reply body as a String. A failed call (no
 * connection, or an HTTP status other than 2xx) is sent as what -1, with the request code in obj.
 */
public class RequestManager {

    /**
     * Requests sent and not yet answered.
     */
    public static final List<HttpRequest> requests = new ArrayList<>();

    private static RequestManager instance;

    /**
     * Bound to the main looper, so finish does its work on the UI thread while OkHttp calls back
     * on its own threads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public void add(final HttpRequest request) {
        synchronized (requests) {
            requests.add(request);
        }
        Request.Builder builder = new Request.Builder().url(request.getUrl()).post(buildBody(request));
        Object tag = request.getRequestTag();
        // Only a non-null tag is set; OkHttpUtils.cancelTag compares call tags with equals.
        if (tag != null) {
            builder.tag(tag);
        }
        OkHttpUtils.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.logWarning("request " + request.getWhat() + " failed", e);
                finish(request, call, -1, request.getWhat());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Any status outside 200 to 299 is a failure (what -1), and its body is not
                    // read.
                    if (!response.isSuccessful()) {
                        LogUtil.logError("request " + request.getWhat() + " answered HTTP " + response.code());
                        finish(request, call, -1, request.getWhat());
                        return;
                    }
                    String body;
                    try {
                        // A reply without a body is passed on as an empty string; a read that
                        // breaks mid-stream is reported like a lost connection.
                        body = response.body() == null ? "" : response.body().string();
                    } catch (IOException e) {
                        LogUtil.logWarning("request " + request.getWhat() + " failed", e);
                        finish(request, call, -1, request.getWhat());
                        return;
                    }
                    LogUtil.logDebug(request.getWhat() + " <<< " + body);
                    finish(request, call, request.getWhat(), body);
                } finally {
                    // Closing here frees the connection on every path, the early returns included.
                    response.close();
                }
            }
        });
    }

    private void finish(final HttpRequest request, final Call call, final int what, final Object obj) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Locked because add changes the list from the caller's thread.
                synchronized (requests) {
                    requests.remove(request);
                }
                // A call cancelled because its screen closed is dropped without a message.
                if (call.isCanceled()) {
                    return;
                }
                MessageDispatcher.sendMessageDelayed(what, request.getTag(), obj);
            }
        });
    }

    private RequestBody buildBody(HttpRequest request) {
        Map<String, String> params = request.getParams();
        Map<String, String> files = request.getFiles();
        // Multipart only for post type 1 with at least one file; otherwise any files are left out
        // and a plain form is sent.
        if (request.getPostType() == 1 && files != null && files.size() > 0) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            for (Map.Entry<String, String> entry : files.entrySet()) {
                File file = new File(entry.getValue());
                // A set fileField names every file part; otherwise each map key does. Example: key
                // avatar, path /tmp/a.jpg and no fileField give part avatar with file name a.jpg.
                String field = request.getFileField() != null ? request.getFileField() : entry.getKey();
                multipart.addFormDataPart(field, file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
            return multipart.build();
        }
        // Null values become empty strings here, as in the multipart branch.
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return form.build();
    }
}
