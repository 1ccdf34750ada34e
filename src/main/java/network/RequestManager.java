/*
 * Builds a single string form from the common params, the stored token and the caller's two maps,
 * then sends it with the shared OkHttp client. On OkHttp's thread the reply body is read and the
 * response closed. The text is then posted to the main thread, where it is parsed and handed on.
 * Every outcome, failure or reply, reaches the callback through mainHandler.
 */
package network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.core.bean.BaseBean;
import com.core.http.okhttp.OkHttpUtils;
import com.meldetec.app.core.AppUrlConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.prefs.StudentPrefs;
import app.util.JsonUtil;
import org.json.JSONObject;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The older screens' request path: sends the params, with the app's common params and the
 * token the older login stored (key_app_token), to url (a form post, or the query of a "get") and hands the reply to
 * the callback. On success it is parsed into responseClass: the whole reply for a BaseBean class,
 * else its data (the build's beans of the bare data, as core.http reads them). A refusal comes as
 * a BaseBean with the server's code and message. A reply that can't be read, or no reply, goes to
 * onError.
 */
public class RequestManager {

    /**
     * Bound to the main looper, so callbacks run on the UI thread whatever thread OkHttp answers
     * on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void request(String tag, String httpMethod, String url, Map params, Map extraParams,
                        RequestCallback callback, Class responseClass, int cacheTime, Context context) {
        // Passes null for options and otherwise forwards everything as given.
        requestWithOptions(tag, httpMethod, url, params, extraParams, null, callback, responseClass, cacheTime, context);
    }

    @SuppressWarnings("unchecked")
    public void requestWithOptions(final String tag, String httpMethod, String url, Map params, Map extraParams,
                                   Object options, final RequestCallback callback, final Class responseClass,
                                   int cacheTime, Context context) {
        // Later puts replace earlier ones. Caller params override the common params and the token,
        // and extraParams override params: params {"page":"1"} with extraParams {"page":"2"} sends
        // page=2.
        Map<String, String> form = new HashMap<>();
        AppUrlConfig.getInstance().addCommonParams(form);
        String token = StudentPrefs.getString("key_app_token", "");
        if (!TextUtils.isEmpty(token)) {
            form.put("token", token);
        }
        for (Map map : new Map[]{params, extraParams}) {
            if (map != null) {
                for (Object entry : map.entrySet()) {
                    Map.Entry e = (Map.Entry) entry;
                    // A null value is sent as an empty string rather than as "null".
                    form.put(String.valueOf(e.getKey()), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                }
            }
        }
        FormBody.Builder body = new FormBody.Builder();
        // HttpUrl.parse returns null for a url it cannot read, which makes this line throw on the
        // calling thread before anything is sent.
        HttpUrl.Builder query = HttpUrl.parse(url).newBuilder();
        // Every entry goes into both builders so that either method can be chosen below.
        for (Map.Entry<String, String> e : form.entrySet()) {
            body.add(e.getKey(), e.getValue());
            query.addQueryParameter(e.getKey(), e.getValue());
        }
        Request.Builder request = new Request.Builder().tag(tag);
        // Any method other than "get" in any case, null included, is sent as a form POST.
        if ("get".equalsIgnoreCase(httpMethod)) {
            request.url(query.build()).get();
        } else {
            request.url(url).post(body.build());
        }
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(tag, call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                final String text;
                try {
                    // A non-2xx status or a missing body leaves text null, which later reaches
                    // onError as "no reply".
                    text = response.isSuccessful() && response.body() != null ? response.body().string() : null;
                } catch (IOException e) {
                    // A failed read takes the same main-thread onError path as a network failure;
                    // the finally block still closes the response.
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Text that JsonUtil cannot turn into an object, including null, yields
                        // null here.
                        JSONObject json = JsonUtil.toJsonObject(text);
                        if (json == null) {
                            callback.onError(tag, call, new IOException("no reply"));
                            return;
                        }
                        Object reply;
                        try {
                            // optString also turns a boolean true into "true". A refusal, or a
                            // call with no class given, is still delivered through onSuccess as a
                            // BaseBean, so callers must check what they received.
                            if (!"true".equals(json.optString("success")) || responseClass == null) {
                                reply = JsonUtil.fromJson(text, BaseBean.class);
                            } else if (BaseBean.class.isAssignableFrom(responseClass)) {
                                reply = JsonUtil.fromJson(text, responseClass);
                            } else {
                                Object data = json.opt("data");
                                // An absent data field is parsed as an empty object "{}".
                                reply = JsonUtil.fromJson(data == null ? "{}" : data.toString(), responseClass);
                            }
                        } catch (RuntimeException e) {
                            // Runtime parse errors go to onError instead of being thrown on the
                            // main thread.
                            callback.onError(tag, call, e);
                            return;
                        }
                        callback.onSuccess(tag, reply);
                    }
                });
            }
        });
    }
}
