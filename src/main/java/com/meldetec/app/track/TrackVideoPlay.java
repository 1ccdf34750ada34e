/*
 * Value for a video play with type, id, name and watch length, made with the Builder and reported
 * by track as the videoPlay event to the Sensors Analytics SDK.
 */
package com.meldetec.app.track;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

public class TrackVideoPlay {

    private String video_type; //视频类型
    private String video_id; //视频ID
    private String video_name; //视频名称
    /**
     * Sent as a long, and 0 when never set on the builder.
     */
    private long video_play_length; //视频观看时长

    public TrackVideoPlay(Builder builder) {
        this.video_type = builder.video_type;
        this.video_name = builder.video_name;
        this.video_id = builder.video_id;
        this.video_play_length = builder.video_play_length;
    }

    public String getVideo_type() {
        return video_type;
    }

    public String getVideo_name() {
        return video_name;
    }

    public String getVideo_id() {
        return video_id;
    }

    public long getVideo_play_length() {
        return video_play_length;
    }


    /**
     * String fields left null are absent from the event, because JSONObject.put with null removes
     * the key; any exception, including one from a null argument, is caught and the event is
     * skipped.
     */
    public static void track(TrackVideoPlay attributes) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("video_type", attributes.getVideo_type());
            properties.put("video_id", attributes.getVideo_id());
            properties.put("video_name", attributes.getVideo_name());
            properties.put("video_play_length", attributes.getVideo_play_length());
            SensorsDataAPI.sharedInstance().track("videoPlay", properties);
        } catch (Exception ignored) {
        }
    }

    /**
     * Chainable setters; build copies the four fields into a new instance.
     */
    public static class Builder {
        private String video_type;
        private String video_id;
        private String video_name;
        private long video_play_length;

        public Builder video_type(String video_type) {
            this.video_type = video_type;
            return this;
        }

        public Builder video_id(String video_id) {
            this.video_id = video_id;
            return this;
        }

        public Builder video_name(String video_name) {
            this.video_name = video_name;
            return this;
        }

        public Builder video_play_length(long video_play_length) {
            this.video_play_length = video_play_length;
            return this;
        }

        public TrackVideoPlay build() {
            return new TrackVideoPlay(this);
        }
    }
}
