/*
 * Value for a sequential practice session (subject, current question, whether it resumed, total
 * questions and duration), built with the Builder and reported by track as the sequencePractice
 * event. Two static helpers keep a total question count per subject in StudentPrefs, so the count
 * saved for a subject can be read back when the event is built.
 */
package com.meldetec.app.track;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import app.prefs.StudentPrefs;

import org.json.JSONObject;

public class TrackSequencePractice {
    private String subject; //科目类型
    private int current_question_number; //当前科目练习道题目
    private boolean is_continue; //是否续接开始
    private int total_question_number; //当前科目练习总共题目数
    private long practice_duration; //练习时长

    public TrackSequencePractice(Builder builder) {
        this.subject = builder.subject;
        this.current_question_number = builder.current_question_number;
        this.is_continue = builder.is_continue;
        this.total_question_number = builder.total_question_number;
        this.practice_duration = builder.practice_duration;
    }

    public String getSubject() {
        return subject;
    }

    public int getCurrent_question_number() {
        return current_question_number;
    }

    public boolean isIs_continue() {
        return is_continue;
    }

    public int getTotal_question_number() {
        return total_question_number;
    }

    public long getPractice_duration() {
        return practice_duration;
    }

    public static void saveTotalQuestionNumber(String subject, int totalQuestionNumber) {
        // The key is the literal prefix plus the subject, e.g. subject "科目一" gives
        // "total_question_number科目一"; a null subject gives "total_question_numbernull".
        StudentPrefs.putInt(("total_question_number") + subject, totalQuestionNumber);
    }

    public static int getTotalQuestionNumber(String subject) {
        // Returns 0 when no count was saved under that subject's key.
        return StudentPrefs.getInt(("total_question_number") + subject, 0);
    }

    /**
     * The number and boolean properties are always present, taking 0 or false when the builder
     * never set them; a null subject is dropped because JSONObject.put with null removes the key.
     * Exceptions are swallowed and no event is sent.
     */
    public static void track(TrackSequencePractice attributes) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("subject", attributes.getSubject());
            properties.put("current_question_number", attributes.getCurrent_question_number());
            properties.put("is_continue", attributes.isIs_continue());
            properties.put("total_question_number", attributes.getTotal_question_number());
            properties.put("practice_duration", attributes.getPractice_duration());
            SensorsDataAPI.sharedInstance().track("sequencePractice", properties);
        } catch (Exception ignored) {
        }
    }

    /**
     * Chainable setters; build copies the five fields into a new instance.
     */
    public static class Builder {
        private String subject;
        private int current_question_number;
        private boolean is_continue;
        private int total_question_number;
        private long practice_duration;

        public Builder subject(String subject) {
            this.subject = subject;
            return this;
        }

        public Builder current_question_number(int current_question_number) {
            this.current_question_number = current_question_number;
            return this;
        }

        public Builder is_continue(boolean is_continue) {
            this.is_continue = is_continue;
            return this;
        }

        public Builder total_question_number(int total_question_number) {
            this.total_question_number = total_question_number;
            return this;
        }

        public Builder practice_duration(long practice_duration) {
            this.practice_duration = practice_duration;
            return this;
        }

        public TrackSequencePractice build() {
            return new TrackSequencePractice(this);
        }
    }
}
