package com.core.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Receives the result of a RequestCall. parseNetworkResponse runs on the network thread, the
 * other methods on the main thread.
 */
public abstract class Callback {

    public abstract Object parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(Object response, int id);

    /**
     * @param progress fraction read so far, 0 to 1
     */
    public void inProgress(float progress, long total, int id) {
    }
}
