/*
 * Value for a favourited question, carrying subject and question id, built with the nested Builder
 * and sent by track as the favoriteQuestion analytics event.
 */
package com.meldetec.app.track;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

public class TrackFavoriteQuestion {

    private String subject; //科目类型
    private String question_id; //题目ID

    public TrackFavoriteQuestion(Builder builder) {
        this.subject = builder.subject;
        this.question_id = builder.question_id;
    }

    public String getSubject() {
        return subject;
    }

    public String getQuestion_id() {
        return question_id;
    }

    /**
     * Null fields are left out of the properties, as JSONObject.put with null removes the key; a
     * null argument or any other exception is swallowed and nothing is tracked.
     */
    public static void track(TrackFavoriteQuestion attributes) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("subject", attributes.getSubject());
            properties.put("question_id", attributes.getQuestion_id());
            SensorsDataAPI.sharedInstance().track("favoriteQuestion", properties);
        } catch (Exception ignored) {
        }
    }

    /**
     * Chainable setters; build copies both fields into a new instance.
     */
    public static class Builder {
        private String subject;
        private String question_id;

        public Builder subject(String subject) {
            this.subject = subject;
            return this;
        }

        public Builder question_id(String question_id) {
            this.question_id = question_id;
            return this;
        }

        public TrackFavoriteQuestion build() {
            return new TrackFavoriteQuestion(this);
        }
    }
}
