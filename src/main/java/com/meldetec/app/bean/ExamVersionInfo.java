/*
 * Wraps a single String, exam_version, with a getter and a setter and no other state.
 */
package com.meldetec.app.bean;

public class ExamVersionInfo {
    private String exam_version;

    public String getExam_version() {
        return exam_version;
    }

    public void setExam_version(String exam_version) {
        this.exam_version = exam_version;
    }
}
