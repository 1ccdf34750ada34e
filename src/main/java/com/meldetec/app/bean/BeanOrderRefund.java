/*
 * A Serializable holder for the refund section of an order: a ComboInfoBean for the purchased
 * package, a RefundInfoBean for the refund request and its progress, an agreement link and a tip
 * string. The outer getters return the nested objects as stored, so either can be null and must be
 * checked before its fields are read. Amounts in both nested classes are strings, so any
 * arithmetic needs parsing first.
 */
package com.meldetec.app.bean;

import java.io.Serializable;

/**
 * @Description  订单详情--退款详情info
 */
public class BeanOrderRefund implements Serializable {

    /**
     * The nested objects are held by reference, and each getter returns that same instance.
     * Changes made through a returned object therefore show up in this bean.
     */
    private ComboInfoBean combo_info;
    private RefundInfoBean refund_info;
    private String learn_car_agreement_url;
    private String tip;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public ComboInfoBean getCombo_info() {
        return combo_info;
    }

    public void setCombo_info(ComboInfoBean combo_info) {
        this.combo_info = combo_info;
    }

    public RefundInfoBean getRefund_info() {
        return refund_info;
    }

    public void setRefund_info(RefundInfoBean refund_info) {
        this.refund_info = refund_info;
    }

    public String getLearn_car_agreement_url() {
        return learn_car_agreement_url;
    }

    public void setLearn_car_agreement_url(String learn_car_agreement_url) {
        this.learn_car_agreement_url = learn_car_agreement_url;
    }

    /**
     * Describes the ordered package: its name, price, image and driving-school name. The price is
     * text, as in the sample value 2000 above, and is not parsed here.
     */
    public static class ComboInfoBean implements Serializable {
        /**
         * combo_name : 考试+无忧退学
         * combo_price : 2000
         */

        private String combo_name;
        private String combo_price;
        private String combo_img;
        private String driving_name;

        public String getCombo_name() {
            return combo_name;
        }

        public void setCombo_name(String combo_name) {
            this.combo_name = combo_name;
        }

        public String getCombo_price() {
            return combo_price;
        }

        public void setCombo_price(String combo_price) {
            this.combo_price = combo_price;
        }

        public String getCombo_img() {
            return combo_img;
        }

        public void setCombo_img(String combo_img) {
            this.combo_img = combo_img;
        }

        public String getDriving_name() {
            return driving_name;
        }

        public void setDriving_name(String driving_name) {
            this.driving_name = driving_name;
        }

    }

    /**
     * Refund request details. refund_amount and factaul_amount are separate strings; the sample
     * above shows both at 2000, but nothing here ties one to the other.
     */
    public static class RefundInfoBean implements Serializable {
        /**
         * refund_reason : 手误
         * refund_progress_desc : 审核中
         * refund_amount : 2000
         * factaul_amount : 2000
         * study_progress_desc : 已约考科目二
         */

        private String refund_reason;
        private String refund_progress_desc;
        private String refund_amount;
        private String factaul_amount;
        private String study_progress_desc;

        /**
         * Returns the stored text. A caller comparing it with refund_amount must parse both
         * values.
         */
        public String getFactaul_amount() {
            return factaul_amount;
        }

        public void setFactaul_amount(String factaul_amount) {
            this.factaul_amount = factaul_amount;
        }

        public String getStudy_progress_desc() {
            return study_progress_desc;
        }

        public void setStudy_progress_desc(String study_progress_desc) {
            this.study_progress_desc = study_progress_desc;
        }

        public String getRefund_reason() {
            return refund_reason;
        }

        public void setRefund_reason(String refund_reason) {
            this.refund_reason = refund_reason;
        }

        public String getRefund_progress_desc() {
            return refund_progress_desc;
        }

        public void setRefund_progress_desc(String refund_progress_desc) {
            this.refund_progress_desc = refund_progress_desc;
        }

        public String getRefund_amount() {
            return refund_amount;
        }

        public void setRefund_amount(String refund_amount) {
            this.refund_amount = refund_amount;
        }
    }
}
