/*
 * Holds one coupon of the learner's list with the same display fields as CouponInfo except
 * coupon_code, plus share texts and a nested share block. Here type and status are ints, so status
 * checks compare numbers, while CouponInfo keeps status as a String. desOpen starts false, so an
 * item starts folded until setDesOpen(true); every other reference starts null.
 */
package com.meldetec.app.bean;

import java.util.List;

/**
 * One coupon of the learner's coupon list.
 */
public class CouponListInfo {

    private String name;
    private String price;
    private int type;
    private String buy_time_money;
    private int is_can_overlay;
    private String start_end_date;
    private int status;
    private List<String> limit_info;
    /**
     * Button title and alert text for sharing, kept apart from the share_info block and not
     * checked against it.
     */
    private String share_button_title;
    private String share_alert_text;
    /**
     * ShareInfo adds no members to ShareActivityInfo.FriendBean, so a ShareInfo can be passed
     * wherever a FriendBean is expected; it stays null until set.
     */
    private ShareInfo share_info;
    private boolean desOpen;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<String> getLimit_info() {
        return limit_info;
    }

    public void setLimit_info(List<String> limit_info) {
        this.limit_info = limit_info;
    }

    public String getShare_button_title() {
        return share_button_title;
    }

    public void setShare_button_title(String share_button_title) {
        this.share_button_title = share_button_title;
    }

    public String getShare_alert_text() {
        return share_alert_text;
    }

    public void setShare_alert_text(String share_alert_text) {
        this.share_alert_text = share_alert_text;
    }

    public ShareInfo getShare_info() {
        return share_info;
    }

    public void setShare_info(ShareInfo share_info) {
        this.share_info = share_info;
    }

    public boolean isDesOpen() {
        return desOpen;
    }

    public void setDesOpen(boolean desOpen) {
        this.desOpen = desOpen;
    }

    /** Same fields as ShareActivityInfo.FriendBean. */
    public static class ShareInfo extends ShareActivityInfo.FriendBean {
    }
}
