/*
 * Holds an order response whose single DataBean carries order id and code strings, a combo name
 * and image, amount strings, a message, a scheme string, and several int flags named after info
 * blocks and buttons. Every member is a plain getter or setter, so no flag is interpreted and no
 * amount is parsed here; that work is left to whatever reads the bean. Unlike the nested beans in
 * ApplyCompensateBean, DataBean does not implement Serializable, so Java serialization cannot pass
 * it as it stands.
 */
package com.meldetec.app.bean;

import com.core.bean.BaseBean;


public class OrderInfoBean extends BaseBean {

    /**
     * Null until setData is called, so readers need a null check before reaching any order field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * Every field is either a String, which reads null when never set, or an int, which reads 0.
     */
    public static class DataBean {

        private String order_id;
        private String order_code;
        private String combo_name;
        private String combo_img;
        private String driving_name;
        /**
         * total_amount, should_amount, surplus_amount and min_limit_price are all text, so
         * comparing them needs parsing first; compared as strings, "100" sorts before "20".
         */
        private String total_amount;
        private String should_amount;
        /**
         * The is_show_* fields and is_act_order are ints rather than booleans, so the meaning of
         * each value is left to the reader, and an unset flag reads 0.
         */
        private int is_show_needpay_info;
        private String surplus_amount;
        private int is_show_thispay_info;
        private String min_limit_price;
        private int is_act_order;
        /**
         * Each button flag is independent; nothing here stops is_show_cancle_btn and
         * is_show_pay_btn from being set at the same time.
         */
        private int is_show_cancle_btn;
        private int is_show_pay_btn;
        private int is_show_schedule_btn;
        private int is_show_o_postpay_btn;
        private int is_show_c_postpay_btn;
        private String show_msg;
        private String sign_scheme;

        public String getSign_scheme() {
            return sign_scheme;
        }

        public void setSign_scheme(String sign_scheme) {
            this.sign_scheme = sign_scheme;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public String getCombo_name() {
            return combo_name;
        }

        public void setCombo_name(String combo_name) {
            this.combo_name = combo_name;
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

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public String getShould_amount() {
            return should_amount;
        }

        public void setShould_amount(String should_amount) {
            this.should_amount = should_amount;
        }

        public int getIs_show_needpay_info() {
            return is_show_needpay_info;
        }

        public void setIs_show_needpay_info(int is_show_needpay_info) {
            this.is_show_needpay_info = is_show_needpay_info;
        }

        public String getSurplus_amount() {
            return surplus_amount;
        }

        public void setSurplus_amount(String surplus_amount) {
            this.surplus_amount = surplus_amount;
        }

        public int getIs_show_thispay_info() {
            return is_show_thispay_info;
        }

        public void setIs_show_thispay_info(int is_show_thispay_info) {
            this.is_show_thispay_info = is_show_thispay_info;
        }

        public String getMin_limit_price() {
            return min_limit_price;
        }

        public void setMin_limit_price(String min_limit_price) {
            this.min_limit_price = min_limit_price;
        }

        public int getIs_act_order() {
            return is_act_order;
        }

        public void setIs_act_order(int is_act_order) {
            this.is_act_order = is_act_order;
        }

        public int getIs_show_cancle_btn() {
            return is_show_cancle_btn;
        }

        public void setIs_show_cancle_btn(int is_show_cancle_btn) {
            this.is_show_cancle_btn = is_show_cancle_btn;
        }

        public int getIs_show_pay_btn() {
            return is_show_pay_btn;
        }

        public void setIs_show_pay_btn(int is_show_pay_btn) {
            this.is_show_pay_btn = is_show_pay_btn;
        }

        public int getIs_show_schedule_btn() {
            return is_show_schedule_btn;
        }

        public void setIs_show_schedule_btn(int is_show_schedule_btn) {
            this.is_show_schedule_btn = is_show_schedule_btn;
        }

        public int getIs_show_o_postpay_btn() {
            return is_show_o_postpay_btn;
        }

        public void setIs_show_o_postpay_btn(int is_show_o_postpay_btn) {
            this.is_show_o_postpay_btn = is_show_o_postpay_btn;
        }

        public int getIs_show_c_postpay_btn() {
            return is_show_c_postpay_btn;
        }

        public void setIs_show_c_postpay_btn(int is_show_c_postpay_btn) {
            this.is_show_c_postpay_btn = is_show_c_postpay_btn;
        }

        public String getShow_msg() {
            return show_msg;
        }

        public void setShow_msg(String show_msg) {
            this.show_msg = show_msg;
        }
    }
}
