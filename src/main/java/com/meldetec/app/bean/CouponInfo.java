/*
 * Holds one coupon for an order: its code, price, type, overlay flag, date range, status and limit
 * lines, plus desOpen, a view-side flag for folding the limits. Apart from the accessors there is
 * no logic, so any rule on combining coupons is left to whoever reads is_can_overlay.
 */
package com.meldetec.app.bean;

import java.util.List;

/**
 * One coupon that can be used for an order.
 */
public class CouponInfo {

    /**
     * The only identifier in either coupon class: CouponListInfo has no coupon_code, so a coupon
     * from that list cannot be matched by code.
     */
    private String coupon_code;
    private String name;
    private String price;
    /** 0 amount off, 1 bought coupon. */
    private int type;
    private String buy_time_money;
    private int is_can_overlay;
    private String start_end_date;
    /** "1" when the coupon can be used. */
    private String status;
    /**
     * Limit lines that desOpen folds or unfolds. desOpen starts false, so each coupon starts
     * folded until setDesOpen(true) is called.
     */
    private List<String> limit_info;
    /** Whether the limits are unfolded in the list. */
    private boolean desOpen;

    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBuy_time_money() {
        return buy_time_money;
    }

    public void setBuy_time_money(String buy_time_money) {
        this.buy_time_money = buy_time_money;
    }

    public int getIs_can_overlay() {
        return is_can_overlay;
    }

    public void setIs_can_overlay(int is_can_overlay) {
        this.is_can_overlay = is_can_overlay;
    }

    public String getStart_end_date() {
        return start_end_date;
    }

    public void setStart_end_date(String start_end_date) {
        this.start_end_date = start_end_date;
    }

    /**
     * status is a String here and an int in CouponListInfo; test it with "1".equals(getStatus()),
     * which gives false for null.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getLimit_info() {
        return limit_info;
    }

    public void setLimit_info(List<String> limit_info) {
        this.limit_info = limit_info;
    }

    public boolean isDesOpen() {
        return desOpen;
    }

    public void setDesOpen(boolean desOpen) {
        this.desOpen = desOpen;
    }
}
