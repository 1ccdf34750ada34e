/*
 * Sends a form POST built from PostFormBuilder's fields through the shared client and routes the
 * result to a Callback. parseNetworkResponse runs on OkHttp's worker thread, so reading or saving
 * the body stays off the UI; onResponse and onError are then posted to the main thread with the
 * call's id.
 */
package com.core.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.core.http.okhttp.OkHttpUtils;
import com.core.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One built post. execute sends it and reports to the callback on the main thread; progress is
 * reported by the callback itself while it reads the body.
 */
public class RequestCall {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String url;
    private final Object tag;
    private final int id;
    private final Map<String, String> params;

    public RequestCall(String url, Object tag, int id, Map<String, String> params) {
        this.url = url;
        this.tag = tag;
        this.id = id;
        this.params = params;
    }

    public void execute(final Callback callback) {
        // Null field values are sent as empty strings.
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request.Builder builder = new Request.Builder().url(url).post(form.build());
        if (tag != null) {
            builder.tag(tag);
        }
        OkHttpUtils.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                postError(call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // A status outside 200 to 299 becomes an IOException naming the code, for
                    // example "HTTP 404", and the body is not parsed.
                    if (!response.isSuccessful()) {
                        postError(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // Any exception from parsing, a failed file write included, goes to onError
                    // instead of onResponse.
                    final Object result = callback.parseNetworkResponse(response, id);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (final Exception e) {
                    postError(call, e);
                } finally {
                    // Closed on every path, so the callback must finish reading the body inside
                    // parseNetworkResponse.
                    response.close();
                }
            }

            // Every error path funnels here, so onError, like onResponse, runs on the main thread.
            private void postError(final Call call, final Exception e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, id);
                    }
                });
            }
        });
    }
}
