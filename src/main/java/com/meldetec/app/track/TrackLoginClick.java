/*
 * Value for a login click holding page source and login type, built through the Builder and sent
 * by track as the loginClick event.
 */
package com.meldetec.app.track;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

public class TrackLoginClick {

    private String page_source;
    private String login_type;

    public TrackLoginClick(Builder builder) {
        this.page_source = builder.page_source;
        this.login_type = builder.login_type;
    }

    public String getPage_source() {
        return page_source;
    }

    public String getLogin_type() {
        return login_type;
    }


    /**
     * A null field is not sent, since JSONObject.put with null removes the key; exceptions, such
     * as one from a null argument, are swallowed so none reaches the caller.
     */
    public static void track(TrackLoginClick attributes) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("page_source", attributes.getPage_source());
            properties.put("login_type", attributes.getLogin_type());
            SensorsDataAPI.sharedInstance().track("loginClick", properties);
        } catch (Exception ignored) {
        }
    }

    /**
     * Chainable setters; fields never set stay null.
     */
    public static class Builder {
        private String page_source;
        private String login_type;

        public Builder page_source(String page_source) {
            this.page_source = page_source;
            return this;
        }

        public Builder login_type(String login_type) {
            this.login_type = login_type;
            return this;
        }

        public TrackLoginClick build() {
            return new TrackLoginClick(this);
        }
    }
}
