/*
 * Holds the claim progress detail reply in two parts: a ClaimInfoBean with the claim's name,
 * status text and failure data, and a list of ProgressInfoBean steps. Both nested classes are
 * static, text-only holders with a getter and setter per field. The list is stored and returned as
 * the same reference and stays null until setProgress_info is called, so callers must check for
 * null before looping.
 */
package com.meldetec.app.bean;

import java.util.List;

/**
 * Data of the claim progress detail reply.
 */
public class BeanCheckScheduleDetail {

    private ClaimInfoBean claim_info;
    private List<ProgressInfoBean> progress_info;

    public ClaimInfoBean getClaim_info() {
        return claim_info;
    }

    public void setClaim_info(ClaimInfoBean claim_info) {
        this.claim_info = claim_info;
    }

    public List<ProgressInfoBean> getProgress_info() {
        return progress_info;
    }

    public void setProgress_info(List<ProgressInfoBean> progress_info) {
        this.progress_info = progress_info;
    }

    /**
     * Repeats the name, status and failure fields of BeanCheckSchedule, without its id and type.
     */
    public static class ClaimInfoBean {

        private String name;
        private String status_desc;
        private String fail_time;
        private String fail_name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStatus_desc() {
            return status_desc;
        }

        public void setStatus_desc(String status_desc) {
            this.status_desc = status_desc;
        }

        public String getFail_time() {
            return fail_time;
        }

        public void setFail_time(String fail_time) {
            this.fail_time = fail_time;
        }

        public String getFail_name() {
            return fail_name;
        }

        public void setFail_name(String fail_name) {
            this.fail_name = fail_name;
        }
    }

    /**
     * Has the same fields as the step class of BeanRefundProgress except that one also has a name;
     * the two are separate types and cannot be used in place of each other.
     */
    public static class ProgressInfoBean {

        /** "1" for a step already reached. */
        private String status;
        private String time;
        private String text;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
