/*
 * Holds checkout data: the order code and real price as text, one coupon object, one sign object,
 * and lists of classes, insurances and pay ways. Each nested type is a plain holder of text fields
 * with getters and setters; only PaytypeInfoBean also has an int. Nothing here adds up prices or
 * picks a pay way. Fields are stored and returned as given, and each one is null or 0 until set.
 */
package com.meldetec.app.bean;

import java.util.List;

/**
 * Data of the checkout reply: what is paid for and the ways to pay.
 */
public class PayDataBean {

    private String order_code;
    /**
     * Text, not a number, and kept apart from class_price and insurance_price; nothing here checks
     * that it matches their sum.
     */
    private String real_price;
    private List<ClassInfoBean> class_info;
    /**
     * One object, not a list like the fields beside it, so at most one coupon is held here; it is
     * null when none was set.
     */
    private CouponInfoBean coupon_info;
    /**
     * Uses the nested InsuranceInfo, not InsuranceListBean, so rows read from this field have only
     * a name, an image and a price, with no flags.
     */
    private List<InsuranceInfo> insurance_info;
    /**
     * A single object, null until set; all of its parts are text.
     */
    private SignDataBean sign_info;
    /**
     * Null until set. To find the recommended way, a caller checks is_recommended on each entry,
     * since the list itself marks none.
     */
    private List<PaytypeInfoBean> paytype_info;

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getReal_price() {
        return real_price;
    }

    public void setReal_price(String real_price) {
        this.real_price = real_price;
    }

    public List<ClassInfoBean> getClass_info() {
        return class_info;
    }

    public void setClass_info(List<ClassInfoBean> class_info) {
        this.class_info = class_info;
    }

    public CouponInfoBean getCoupon_info() {
        return coupon_info;
    }

    public void setCoupon_info(CouponInfoBean coupon_info) {
        this.coupon_info = coupon_info;
    }

    public List<InsuranceInfo> getInsurance_info() {
        return insurance_info;
    }

    public void setInsurance_info(List<InsuranceInfo> insurance_info) {
        this.insurance_info = insurance_info;
    }

    public SignDataBean getSign_info() {
        return sign_info;
    }

    public void setSign_info(SignDataBean sign_info) {
        this.sign_info = sign_info;
    }

    public List<PaytypeInfoBean> getPaytype_info() {
        return paytype_info;
    }

    public void setPaytype_info(List<PaytypeInfoBean> paytype_info) {
        this.paytype_info = paytype_info;
    }

    /**
     * One class line: name, time and price, all text, with no parsing here.
     */
    public static class ClassInfoBean {

        private String class_name;
        private String class_time;
        private String class_price;

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getClass_time() {
            return class_time;
        }

        public void setClass_time(String class_time) {
            this.class_time = class_time;
        }

        public String getClass_price() {
            return class_price;
        }

        public void setClass_price(String class_price) {
            this.class_price = class_price;
        }
    }

    /**
     * Coupon terms as text. use_limitprice and sell_amount must be parsed before any comparison
     * with real_price, and the two use dates are not parsed here.
     */
    public static class CouponInfoBean {

        private String coupon_name;
        private String coupon_img;
        private String city_name;
        private String use_limitprice;
        private String sell_amount;
        private String use_start_date;
        private String use_end_date;

        public String getCoupon_name() {
            return coupon_name;
        }

        public void setCoupon_name(String coupon_name) {
            this.coupon_name = coupon_name;
        }

        public String getCoupon_img() {
            return coupon_img;
        }

        public void setCoupon_img(String coupon_img) {
            this.coupon_img = coupon_img;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getUse_limitprice() {
            return use_limitprice;
        }

        public void setUse_limitprice(String use_limitprice) {
            this.use_limitprice = use_limitprice;
        }

        public String getSell_amount() {
            return sell_amount;
        }

        public void setSell_amount(String sell_amount) {
            this.sell_amount = sell_amount;
        }

        public String getUse_start_date() {
            return use_start_date;
        }

        public void setUse_start_date(String use_start_date) {
            this.use_start_date = use_start_date;
        }

        public String getUse_end_date() {
            return use_end_date;
        }

        public void setUse_end_date(String use_end_date) {
            this.use_end_date = use_end_date;
        }
    }

    /**
     * One insurance line of this reply, a narrower shape than InsuranceListBean.
     */
    public static class InsuranceInfo {

        private String insurance_name;
        private String insurance_img;
        private String insurance_price;

        public String getInsurance_name() {
            return insurance_name;
        }

        public void setInsurance_name(String insurance_name) {
            this.insurance_name = insurance_name;
        }

        public String getInsurance_img() {
            return insurance_img;
        }

        public void setInsurance_img(String insurance_img) {
            this.insurance_img = insurance_img;
        }

        public String getInsurance_price() {
            return insurance_price;
        }

        public void setInsurance_price(String insurance_price) {
            this.insurance_price = insurance_price;
        }
    }

    /**
     * Sign-up details as text; extend_str is stored as given, with no parsing.
     */
    public static class SignDataBean {

        private String combo_name;
        private String combo_img;
        private String driving_name;
        private String extend_str;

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

        public String getExtend_str() {
            return extend_str;
        }

        public void setExtend_str(String extend_str) {
            this.extend_str = extend_str;
        }
    }

    /**
     * One pay way. is_recommended is an int while is_call_list is text, so the two flags are
     * tested differently: == 1 for the first and "1".equals(...) for the second.
     */
    public static class PaytypeInfoBean {

        private String id;
        private String pay_code;
        private String pay_name;
        private String pay_icon;
        private String pay_text;
        /**
         * Reads 0 until set.
         */
        private int is_recommended;
        /** "1" when the bank card list is asked for before paying. */
        private String is_call_list;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPay_code() {
            return pay_code;
        }

        public void setPay_code(String pay_code) {
            this.pay_code = pay_code;
        }

        public String getPay_name() {
            return pay_name;
        }

        public void setPay_name(String pay_name) {
            this.pay_name = pay_name;
        }

        public String getPay_icon() {
            return pay_icon;
        }

        public void setPay_icon(String pay_icon) {
            this.pay_icon = pay_icon;
        }

        public String getPay_text() {
            return pay_text;
        }

        public void setPay_text(String pay_text) {
            this.pay_text = pay_text;
        }

        public int getIs_recommended() {
            return is_recommended;
        }

        public void setIs_recommended(int is_recommended) {
            this.is_recommended = is_recommended;
        }

        public String getIs_call_list() {
            return is_call_list;
        }

        /**
         * Stores any text as given; no check limits it to the "1" value named on the field.
         */
        public void setIs_call_list(String is_call_list) {
            this.is_call_list = is_call_list;
        }
    }
}
