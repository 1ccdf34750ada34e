/*
 * Holds the coupon sale page reply: a logo, a list of rule lines, a list of coupons on sale and
 * the sharing data for the page. ListdataBean describes one coupon with its code, amounts, city
 * and valid dates; ShareInfoBean holds the title, description, link and image for sharing. Both
 * nested classes are static, so they are created without an outer instance. Lists and nested
 * objects stay null until set.
 */
package com.meldetec.app.bean;

import java.util.List;

/**
 * Data of the coupon sale page reply.
 */
public class BeanSnapUpCoupons {

    private String active_logo_url;
    /**
     * Each entry is one line of rule text; the list is null until set.
     */
    private List<String> rules;
    private List<ListdataBean> listdata;
    /**
     * Null until set, so sharing code must check it first.
     */
    private ShareInfoBean share_info;

    public String getActive_logo_url() {
        return active_logo_url;
    }

    public void setActive_logo_url(String active_logo_url) {
        this.active_logo_url = active_logo_url;
    }

    public List<String> getRules() {
        return rules;
    }

    public void setRules(List<String> rules) {
        this.rules = rules;
    }

    public List<ListdataBean> getListdata() {
        return listdata;
    }

    public void setListdata(List<ListdataBean> listdata) {
        this.listdata = listdata;
    }

    public ShareInfoBean getShare_info() {
        return share_info;
    }

    public void setShare_info(ShareInfoBean share_info) {
        this.share_info = share_info;
    }

    public static class ListdataBean {

        private String coupon_code;
        /**
         * The only number among the coupon fields: a double, so it reads 0.0 until set, and
         * String.valueOf of an amount of 5 gives "5.0", not "5".
         */
        private double coupon_amount;
        /**
         * Text, unlike coupon_amount, so comparing the two needs parsing, e.g.
         * Double.parseDouble(getSell_amount()).
         */
        private String sell_amount;
        /**
         * Kept as text; no check is made here that it is a number.
         */
        private String use_limitprice;
        private String city_name;
        /**
         * Both dates are text; nothing here checks their format or that the start comes before the
         * end.
         */
        private String use_start_date;
        private String use_end_date;
        /** "1" when the learner has bought it. */
        private String is_has_buy;

        public String getCoupon_code() {
            return coupon_code;
        }

        public void setCoupon_code(String coupon_code) {
            this.coupon_code = coupon_code;
        }

        public double getCoupon_amount() {
            return coupon_amount;
        }

        public void setCoupon_amount(double coupon_amount) {
            this.coupon_amount = coupon_amount;
        }

        public String getSell_amount() {
            return sell_amount;
        }

        public void setSell_amount(String sell_amount) {
            this.sell_amount = sell_amount;
        }

        public String getUse_limitprice() {
            return use_limitprice;
        }

        public void setUse_limitprice(String use_limitprice) {
            this.use_limitprice = use_limitprice;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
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

        public String getIs_has_buy() {
            return is_has_buy;
        }

        public void setIs_has_buy(String is_has_buy) {
            this.is_has_buy = is_has_buy;
        }
    }

    /**
     * All four fields are text; share_url and share_img are stored as given.
     */
    public static class ShareInfoBean {

        private String share_title;
        private String share_des;
        private String share_url;
        private String share_img;

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_des() {
            return share_des;
        }

        public void setShare_des(String share_des) {
            this.share_des = share_des;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getShare_img() {
            return share_img;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }
    }
}
