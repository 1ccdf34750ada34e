/*
 * Keeps one lazily built OkHttpClient with 15 s connect and 30 s read and write timeouts, which
 * RequestManager and RequestCall both send through, and cancels that client's calls by tag; post
 * starts a PostFormBuilder for a RequestCall.
 */
package com.core.http.okhttp;

import com.core.http.okhttp.builder.PostFormBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttpClient of the app. Calls are tagged by the screen that made them, so
 * cancelTag drops a screen's calls when it closes.
 */
public class OkHttpUtils {

    /**
     * volatile, so the double-checked lock in getInstance cannot hand another thread a half-built
     * instance.
     */
    private static volatile OkHttpUtils instance;

    private final OkHttpClient okHttpClient;

    private OkHttpUtils(OkHttpClient client) {
        okHttpClient = client;
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils(new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .build());
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /**
     * A null tag cancels nothing. Calls are matched by equals on their request tag, both queued
     * and already running; RequestManager checks isCanceled to drop results of such calls.
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
