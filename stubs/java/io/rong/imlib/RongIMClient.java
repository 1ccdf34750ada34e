/*
 * Stand-in for RongCloud IM (io.rong, served by no registry reachable here; messaging is a vendor
 * service). Written from the app's callers: the answer to a connection with a user's token.
 */
package io.rong.imlib;

public class RongIMClient {

    public enum ErrorCode {
        RC_NET_UNAVAILABLE
    }

    public abstract static class ConnectCallback {

        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }
}
