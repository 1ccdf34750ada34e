/*
 * Holds the claim info reply: the learner's name and an ArrayList of FailListBean entries.
 * FailListBean implements Serializable while the outer class does not, so the list or a single
 * entry can be serialized on its own, since ArrayList is itself Serializable.
 */
package com.meldetec.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data of the claim info reply: the learner's name and the failed exams a claim can be made for.
 */
public class BeanGetClaimInfo {

    private String name;
    /**
     * Declared as ArrayList rather than List, so setFail_list accepts only an ArrayList.
     */
    private ArrayList<FailListBean> fail_list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<FailListBean> getFail_list() {
        return fail_list;
    }

    public void setFail_list(ArrayList<FailListBean> fail_list) {
        this.fail_list = fail_list;
    }

    public static class FailListBean implements Serializable {

        /**
         * An int, so it reads 0 until set; it is the only non-text field of the entry.
         */
        private int fail_id;
        private String fail_name;
        private String fail_time;
        /**
         * Kept as text, so no rounding or number parsing happens in this class.
         */
        private String fail_amount;

        public int getFail_id() {
            return fail_id;
        }

        public void setFail_id(int fail_id) {
            this.fail_id = fail_id;
        }

        public String getFail_name() {
            return fail_name;
        }

        public void setFail_name(String fail_name) {
            this.fail_name = fail_name;
        }

        public String getFail_time() {
            return fail_time;
        }

        public void setFail_time(String fail_time) {
            this.fail_time = fail_time;
        }

        public String getFail_amount() {
            return fail_amount;
        }

        public void setFail_amount(String fail_amount) {
            this.fail_amount = fail_amount;
        }
    }
}
