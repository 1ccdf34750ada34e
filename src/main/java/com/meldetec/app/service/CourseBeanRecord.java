/*
 * Serializable value object for one coach's course booking, carried to CurriculumService as an
 * Intent extra and then shared by the timeout task, the record queue and the listeners. It holds
 * the end time as text, the seconds left until that end (patchTime) and a state that the service
 * and timeout task set to 1 when scheduled and 2 on timeout.
 */
package com.meldetec.app.service;

import java.io.Serializable;

/**
 * 课程结束记录，记录距结束的相差时间与状态
 */
public class CourseBeanRecord implements Serializable {

    private static final long serialVersionUID = 10000000000001L;
    private String course_end_time;
    private long patchTime;
    private int state = 0;
    private String coach_id;
    private String resv_id;
    private String queueKey;

    public CourseBeanRecord(String coach_id, String resv_id, String course_end_time) {
        this.coach_id = coach_id;
        this.resv_id = resv_id;
        this.course_end_time = course_end_time;

        // The key is built once by joining the three strings, e.g. "c1", "r9" and "t" give
        // "c1r9t", and a null part appears as "null"; the setters below leave the key unchanged.
        this.queueKey = coach_id + resv_id + course_end_time;
    }


    public void setCoach_id(String coach_id) {
        this.coach_id = coach_id;
    }

    public String getQueueKey() {

        return queueKey;
    }

    public void setCourse_end_time(String course_end_time) {
        this.course_end_time = course_end_time;
    }

    public void setResv_id(String resv_id) {
        this.resv_id = resv_id;
    }

    public void setPatchTime(long patchTime) {
        this.patchTime = patchTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCoach_id() {
        return coach_id;
    }

    public String getResv_id() {
        return resv_id;
    }


    public String getCourse_end_time() {
        return course_end_time;
    }

    public long getPatchTime() {
        return patchTime;
    }

    public int getState() {
        return state;
    }
}
