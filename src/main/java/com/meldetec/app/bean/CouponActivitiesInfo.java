/*
 * Holds one coupon activity as five strings with plain getters and setters; nothing here checks or
 * converts them, and each stays null until set.
 */
package com.meldetec.app.bean;

/**
 * One coupon activity of the activity list.
 */
public class CouponActivitiesInfo {

    private String id;
    private String activity_name;
    /**
     * Numbers kept as strings, like max_coupon_price; parse them before any arithmetic and allow
     * for null.
     */
    private String activity_max_number;
    private String max_coupon_price;
    private String main_img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getActivity_max_number() {
        return activity_max_number;
    }

    public void setActivity_max_number(String activity_max_number) {
        this.activity_max_number = activity_max_number;
    }

    public String getMax_coupon_price() {
        return max_coupon_price;
    }

    public void setMax_coupon_price(String max_coupon_price) {
        this.max_coupon_price = max_coupon_price;
    }

    public String getMain_img() {
        return main_img;
    }

    public void setMain_img(String main_img) {
        this.main_img = main_img;
    }
}
