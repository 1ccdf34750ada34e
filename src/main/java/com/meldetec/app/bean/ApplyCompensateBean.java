/*
 * Holds a response whose payload is one DataBean. That bean carries two image strings, a result
 * URL string, an int type, a name, an amount kept as text and a list of FailListBean entries.
 * Every member is a plain getter or setter, so nothing is checked or derived, and null fields or a
 * null list pass through unchanged. DataBean and FailListBean implement Serializable, but writing
 * a DataBean succeeds only if the list object held in fail_list is itself serializable.
 */
package com.meldetec.app.bean;

import com.core.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class ApplyCompensateBean extends BaseBean {

    /**
     * Stays null until setData is called, and getData returns this same object, so every holder
     * shares and can change it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String id_card_img1;
        private String id_card_img2;
        private String result_url;
        /**
         * type is a primitive int, so it reads 0 when never set, whereas each String field reads
         * null.
         */
        private int type;
        private String name;
        /**
         * The amount is held as text, so any arithmetic needs the caller to parse it and to handle
         * null or non-numeric values.
         */
        private String enroll_amount;
        /**
         * getFail_list returns this list itself rather than a copy, and the field is null, not
         * empty, when never set.
         */
        private List<FailListBean> fail_list;

        public String getId_card_img1() {
            return id_card_img1;
        }

        public void setId_card_img1(String id_card_img1) {
            this.id_card_img1 = id_card_img1;
        }

        public String getId_card_img2() {
            return id_card_img2;
        }

        public void setId_card_img2(String id_card_img2) {
            this.id_card_img2 = id_card_img2;
        }

        public String getResult_url() {
            return result_url;
        }

        public void setResult_url(String result_url) {
            this.result_url = result_url;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEnroll_amount() {
            return enroll_amount;
        }

        public void setEnroll_amount(String enroll_amount) {
            this.enroll_amount = enroll_amount;
        }

        public List<FailListBean> getFail_list() {
            return fail_list;
        }

        public void setFail_list(List<FailListBean> fail_list) {
            this.fail_list = fail_list;
        }

        /**
         * One entry of fail_list: fail_id reads 0 and the three String fields read null when they
         * were never set.
         */
        public static class FailListBean implements Serializable {

            private int fail_id;
            private String fail_name;
            private String fail_time;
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
}
