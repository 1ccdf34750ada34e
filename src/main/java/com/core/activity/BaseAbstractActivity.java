package com.core.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import app.util.JsonUtil;
import app.util.LogUtil;

import com.core.bean.BaseBean;
import com.core.http.okhttp.OkHttpUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A screen that makes its requests through RequestCallback instead of MessageDispatcher. The app
 * says where requests go (getUrlConfig), who is signed in (getUserAccount) and how to react to an
 * expired login (createDelegate).
 */
public abstract class BaseAbstractActivity extends BaseActivity {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ActivityDelegate delegate;

    /**
     * Whether the title bar offers its back (close) button; set before onCreate.
     */
    protected boolean showCloseIcon = true;

    public abstract UrlConfig getUrlConfig();

    public abstract UserAccount getUserAccount();

    public abstract ActivityDelegate createDelegate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        delegate = createDelegate();
        super.onCreate(savedInstanceState);
    }

    public void setTitleText(String title) {
        getTitleBar().setTitle(title);
        getTitleBar().setBackVisible(showCloseIcon);
        getTitleBar().setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });
    }

    /**
     * A text action on the right of the title bar.
     */
    public void setRightText(String text, View.OnClickListener listener) {
        getTitleBar().setRightItem(new dialog.ActionItem(text, listener), com.core.wigets.TitleBar.RIGHT);
    }

    /**
     * The title bar's back button; closes the screen unless overridden.
     */
    protected void onBackClicked() {
        finish();
    }

    /**
     * Closes the screen, telling the caller it succeeded.
     */
    protected void finishWithOk() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Every successful RequestCallback of this screen passes here before its own onSuccess.
     */
    protected void onRequestSuccess(BaseBean data) {
    }

    @Override
    protected void onDestroy() {
        OkHttpUtils.getInstance().cancelTag(getRequestTag());
        super.onDestroy();
    }

    /**
     * Posts the form with the app's common parameters and token, reads the whole reply into the
     * given bean class and reports on the main thread: onSuccess when success is "true", else
     * onFailure (after the delegate has seen an expired login or the server's message). onFinish
     * follows either way.
     */
    public abstract class RequestCallback<T extends BaseBean> {

        public abstract void onSuccess(T data);

        public void onFailure() {
        }

        public void onRequestStart() {
        }

        public void onFinish() {
        }

        public void request(Map params, Class<T> cls) {
            request(false, params, cls);
        }

        public void request(boolean showLoading, Map params, Class<T> cls) {
            requestUrl(showLoading, getUrlConfig().getInfoUrl(), params, cls);
        }

        /**
         * Like request, to another address of the server.
         */
        @SuppressWarnings("unchecked")
        public void requestUrl(final boolean showLoading, String url, Map params, final Class<T> cls) {
            Map<String, String> form = new HashMap<>();
            getUrlConfig().addCommonParams(form);
            UserAccount account = getUserAccount();
            if (account != null && !TextUtils.isEmpty(account.getToken())) {
                form.put("token", account.getToken());
            }
            if (params != null) {
                for (Object entry : params.entrySet()) {
                    Map.Entry e = (Map.Entry) entry;
                    form.put(String.valueOf(e.getKey()), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                }
            }
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> e : form.entrySet()) {
                body.add(e.getKey(), e.getValue());
            }
            Request request = new Request.Builder().url(url).post(body.build())
                    .tag(getRequestTag()).build();

            if (showLoading) {
                showLoading(true);
            }
            onRequestStart();
            OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.logWarning("request failed", e);
                    deliver(call, showLoading, null, null);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        String text;
                        try {
                            text = response.isSuccessful() && response.body() != null ? response.body().string() : null;
                        } catch (IOException e) {
                            LogUtil.logWarning("request failed", e);
                            text = null;
                        }
                        deliver(call, showLoading, text, cls);
                    } finally {
                        response.close();
                    }
                }
            });
        }

        private void deliver(final Call call, final boolean showLoading, final String text, final Class<T> cls) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (call.isCanceled() || isFinishing()) {
                        return;
                    }
                    if (showLoading) {
                        dismissLoading();
                    }
                    JSONObject json = JsonUtil.toJsonObject(text);
                    if (json == null) {
                        delegate.onRequestFailed(null);
                        onFailure();
                    } else if ("true".equals(json.optString("success"))) {
                        T data = null;
                        try {
                            data = JsonUtil.fromJson(text, cls);
                        } catch (RuntimeException e) {
                            LogUtil.logWarning("reply is not a " + cls.getSimpleName(), e);
                        }
                        onRequestSuccess(data);
                        onSuccess(data);
                    } else {
                        int code = json.optInt("code");
                        if (code == 40001 || code == 301 || code == 3) {
                            delegate.onTokenInvalid();
                        } else {
                            delegate.onRequestFailed(json.optString("msg"));
                        }
                        onFailure();
                    }
                    onFinish();
                }
            });
        }
    }
}
