/*
 * Holds one order's data as a bean: PersonalOrderInfo wraps a DataBean whose every field is a
 * String, covering ids, names, amounts, dates, statuses, flags and a link field. Setters store the
 * given value and getters return it unchanged. Every unset field therefore reads as null, and no
 * amount or date is parsed or checked here.
 */
package com.meldetec.app.bean;

import com.core.bean.BaseBean;

public class PersonalOrderInfo extends BaseBean {

    /**
     * Null until setData is called, so callers must check it before reading any order field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be built without an outer PersonalOrderInfo instance; it has
     * only the implicit no-argument constructor.
     */
    public static class DataBean {

        private String act_order_id;
        private String sign_id;
        private String combo_name;
        private String driving_name;
        /**
         * pay_status and order_status are free Strings; this class defines no set of allowed
         * values.
         */
        private String pay_status;
        /**
         * All amounts are Strings. Summing or comparing them, for example total against paid,
         * requires the caller to parse each one and handle null or non-numeric text.
         */
        private String total_amount;
        private String paid_amount;
        private String coupon_amount;
        private String recommend_amount;
        /**
         * Dates are Strings in whatever form they were set; nothing here converts or compares
         * them.
         */
        private String sign_date;
        private String order_code;
        private String stay_pay_amount;
        /**
         * Flag-like fields, including the is_open fields below, are Strings, so a caller has to
         * decide which text counts as on.
         */
        private String is_act_order;
        private String is_open_mount_btn;
        private String default_price;
        private String order_msg;
        private String activity_coupon_price;
        private String create_time;
        private String order_status;
        private String is_open_showjd_btn;
        /**
         * Stored as given; the getter returns the String without checking its format.
         */
        private String setlike_open_url;

        /**
         * Getters and setters appear in a different order from the fields, but each pair reads and
         * writes only its own field of the same name.
         */
        public String getSetlike_open_url() {
            return setlike_open_url;
        }

        public void setSetlike_open_url(String setlike_open_url) {
            this.setlike_open_url = setlike_open_url;
        }

        public String getAct_order_id() {
            return act_order_id;
        }

        public void setAct_order_id(String act_order_id) {
            this.act_order_id = act_order_id;
        }

        public String getSign_id() {
            return sign_id;
        }

        public void setSign_id(String sign_id) {
            this.sign_id = sign_id;
        }

        public String getCombo_name() {
            return combo_name;
        }

        public void setCombo_name(String combo_name) {
            this.combo_name = combo_name;
        }

        public String getDriving_name() {
            return driving_name;
        }

        public void setDriving_name(String driving_name) {
            this.driving_name = driving_name;
        }

        public String getPay_status() {
            return pay_status;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public String getPaid_amount() {
            return paid_amount;
        }

        public void setPaid_amount(String paid_amount) {
            this.paid_amount = paid_amount;
        }

        public String getCoupon_amount() {
            return coupon_amount;
        }

        public void setCoupon_amount(String coupon_amount) {
            this.coupon_amount = coupon_amount;
        }

        public String getRecommend_amount() {
            return recommend_amount;
        }

        public void setRecommend_amount(String recommend_amount) {
            this.recommend_amount = recommend_amount;
        }

        public String getSign_date() {
            return sign_date;
        }

        public void setSign_date(String sign_date) {
            this.sign_date = sign_date;
        }

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public String getStay_pay_amount() {
            return stay_pay_amount;
        }

        public void setStay_pay_amount(String stay_pay_amount) {
            this.stay_pay_amount = stay_pay_amount;
        }

        public String getIs_act_order() {
            return is_act_order;
        }

        public void setIs_act_order(String is_act_order) {
            this.is_act_order = is_act_order;
        }

        public String getIs_open_mount_btn() {
            return is_open_mount_btn;
        }

        public void setIs_open_mount_btn(String is_open_mount_btn) {
            this.is_open_mount_btn = is_open_mount_btn;
        }

        public String getDefault_price() {
            return default_price;
        }

        public void setDefault_price(String default_price) {
            this.default_price = default_price;
        }

        public String getOrder_msg() {
            return order_msg;
        }

        public void setOrder_msg(String order_msg) {
            this.order_msg = order_msg;
        }

        public String getActivity_coupon_price() {
            return activity_coupon_price;
        }

        public void setActivity_coupon_price(String activity_coupon_price) {
            this.activity_coupon_price = activity_coupon_price;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getIs_open_showjd_btn() {
            return is_open_showjd_btn;
        }

        public void setIs_open_showjd_btn(String is_open_showjd_btn) {
            this.is_open_showjd_btn = is_open_showjd_btn;
        }
    }
}
