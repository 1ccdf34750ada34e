package network;

import okhttp3.Call;

/**
 * Answer of a request sent through RequestManager, on the main thread. tag is the caller's name
 * for the request; response is the reply parsed into the class the caller asked for.
 */
public interface RequestCallback {

    void onSuccess(String tag, Object response);

    void onError(String tag, Call call, Exception e);
}
