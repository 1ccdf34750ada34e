/*
 * Stand-in for RongCloud IM (io.rong, served by no registry reachable here). Written from the
 * app's callers: who the user is to the customer service, built with a nickname.
 */
package io.rong.imlib.model;

public class CSCustomServiceInfo {

    private final String nickName;

    private CSCustomServiceInfo(String nickName) {
        this.nickName = nickName;
    }

    public static class Builder {

        private String nickName;

        public Builder nickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public CSCustomServiceInfo build() {
            return new CSCustomServiceInfo(nickName);
        }
    }
}
