/*
 * Carries the user's chat identity: user id, token, display name and portrait address. It exposes
 * only getters, at both levels.
 */
package com.meldetec.app.bean;

import com.core.bean.BaseBean;

/**
 * Reply of constant/getry_token: the user's RongCloud chat identity and token.
 */
public class RongyunInfo extends BaseBean {

    /**
     * There is no setter for data, and DataBean has none either, so these values cannot be
     * assigned through these classes. Each stays null unless something fills the fields directly.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String userId;
        private String ry_token;
        private String name;
        private String portraitUri;

        public String getUserId() {
            return userId;
        }

        public String getRy_token() {
            return ry_token;
        }

        public String getName() {
            return name;
        }

        public String getPortraitUri() {
            return portraitUri;
        }
    }
}
