/*
 * Holds the refund progress reply: the refund amount and the name of the current step, both as
 * text, and a list of ProgressInfoBean steps. Each step has a status, time, name and explaining
 * text; the current step's name is kept separately at the top, and nothing here ties it to a step
 * in the list.
 */
package com.meldetec.app.bean;

import java.util.List;

/**
 * Data of the refund progress reply.
 */
public class BeanRefundProgress {

    /**
     * Text as sent, so no rounding happens here.
     */
    private String refund_amount;
    private String current_progress_name;
    /**
     * Null until set; the stored list itself is returned.
     */
    private List<ProgressInfoBean> progress_info;

    public String getRefund_amount() {
        return refund_amount;
    }

    public void setRefund_amount(String refund_amount) {
        this.refund_amount = refund_amount;
    }

    public String getCurrent_progress_name() {
        return current_progress_name;
    }

    public void setCurrent_progress_name(String current_progress_name) {
        this.current_progress_name = current_progress_name;
    }

    public List<ProgressInfoBean> getProgress_info() {
        return progress_info;
    }

    public void setProgress_info(List<ProgressInfoBean> progress_info) {
        this.progress_info = progress_info;
    }

    public static class ProgressInfoBean {

        /** "1" for a step already reached. */
        private String status;
        private String time;
        private String name;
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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
