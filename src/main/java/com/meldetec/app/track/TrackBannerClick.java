/*
 * Builder-made value for a banner click, sent to the Sensors Analytics SDK as the bannerClick
 * event. Callers set fields on a Builder, call build, then pass the result to the static
 * trackBannerClick, which copies each field into a JSONObject property of the same name.
 */
package com.meldetec.app.track;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

public class TrackBannerClick {

    private String banner_location;
    private String banner_name;
    private String banner_ID;
    private String banner_url;
    /**
     * Defaults to 0 when the builder never sets it, and is always sent because an int cannot be
     * null.
     */
    private int banner_rank;

    public TrackBannerClick(Builder builder) {
        this.banner_location = builder.banner_location;
        this.banner_name = builder.banner_name;
        this.banner_ID = builder.banner_ID;
        this.banner_url = builder.banner_url;
        this.banner_rank = builder.banner_rank;
    }

    public String getBanner_location() {
        return banner_location;
    }

    public String getBanner_name() {
        return banner_name;
    }

    public String getBanner_ID() {
        return banner_ID;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public int getBanner_rank() {
        return banner_rank;
    }

    /**
     * A String field left null is dropped from the properties, because JSONObject.put with a null
     * value removes the key; a null attributes argument throws inside the try, and any exception
     * means no event is sent.
     */
    public static void trackBannerClick(TrackBannerClick attributes) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("banner_location", attributes.getBanner_location());
            properties.put("banner_name", attributes.getBanner_name());
            properties.put("banner_ID", attributes.getBanner_ID());
            properties.put("banner_url", attributes.getBanner_url());
            properties.put("banner_rank", attributes.getBanner_rank());
            SensorsDataAPI.sharedInstance().track("bannerClick", properties);
        } catch (Exception ignored) {
        }
    }

    /**
     * Each setter returns the builder for chaining; unset fields stay null or 0 in the built
     * object.
     */
    public static class Builder {
        private String banner_location;
        private String banner_name;
        private String banner_ID;
        private String banner_url;
        private int banner_rank;

        public Builder banner_location(String banner_location) {
            this.banner_location = banner_location;
            return this;
        }

        public Builder banner_name(String banner_name) {
            this.banner_name = banner_name;
            return this;
        }

        public Builder banner_ID(String banner_ID) {
            this.banner_ID = banner_ID;
            return this;
        }

        public Builder banner_url(String banner_url) {
            this.banner_url = banner_url;
            return this;
        }

        public Builder banner_rank(int banner_rank) {
            this.banner_rank = banner_rank;
            return this;
        }

        public TrackBannerClick build() {
            return new TrackBannerClick(this);
        }
    }
}
