/*
 * Value for a mock exam result with subject, question reached, score and duration, built through
 * the Builder and sent by track as the simulateExam event to the Sensors Analytics SDK.
 */
package com.meldetec.app.track;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

public class TrackSimulateExam {

    private String subject; //科目类型
    private int current_question_number; //当前道考试题目
    private int current_score; //考试成绩
    private long exam_duration; //考试时长

    /**
     * Copies the builder's fields; numbers never set on the builder read as 0.
     */
    public TrackSimulateExam(Builder builder) {
        this.subject = builder.subject;
        this.current_question_number = builder.current_question_number;
        this.current_score = builder.current_score;
        this.exam_duration = builder.exam_duration;
    }

    public String getSubject() {
        return subject;
    }

    public int getCurrent_question_number() {
        return current_question_number;
    }

    public int getCurrent_score() {
        return current_score;
    }

    public long getExam_duration() {
        return exam_duration;
    }

    /**
     * The three number properties are always sent, since primitives cannot be null, while a null
     * subject is left out because JSONObject.put with null removes the key. A null argument or any
     * other exception is swallowed, so no event is recorded and the caller is not told.
     */
    public static void track(TrackSimulateExam attributes) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("subject", attributes.getSubject());
            properties.put("current_question_number", attributes.getCurrent_question_number());
            properties.put("current_score", attributes.getCurrent_score());
            properties.put("exam_duration", attributes.getExam_duration());
            SensorsDataAPI.sharedInstance().track("simulateExam", properties);
        } catch (Exception ignored) {
        }
    }

    /**
     * Each setter returns this for chaining.
     */
    public static class Builder {
        private String subject;
        private int current_question_number;
        private int current_score;
        private long exam_duration;

        public Builder subject(String subject) {
            this.subject = subject;
            return this;
        }

        public Builder current_question_number(int current_question_number) {
            this.current_question_number = current_question_number;
            return this;
        }

        public Builder current_score(int current_score) {
            this.current_score = current_score;
            return this;
        }

        public Builder exam_duration(long exam_duration) {
            this.exam_duration = exam_duration;
            return this;
        }

        public TrackSimulateExam build() {
            return new TrackSimulateExam(this);
        }
    }
}
