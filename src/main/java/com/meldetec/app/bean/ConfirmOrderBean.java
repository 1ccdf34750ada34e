/*
 * A Serializable holder for an order confirmation: buyer details, package and school, price
 * strings, coupon and inviter texts with their usability flags, insurance settings, an alert, and
 * two nested lists. ProtocolInfo entries pair a name with a URL. InsuranceData entries describe
 * insurance options with selection and cancel flags. getProtocol_info is the only getter that
 * replaces null with an empty list; getInsurance_list and every other getter return the stored
 * value, including null. Prices are strings, so the caller must parse them for any comparison or
 * arithmetic.
 */
package com.meldetec.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderBean implements Serializable {

    private String realname;
    private String identity;
    private String phone;
    private String logo;
    private String combo_id;
    private String combo_name;
    private String coupon_text;
    private String inviter_text;
    private String coupon_notused_text;
    private String inviter_notused_text;
    /**
     * combo_price, should_price, min_limit_price and prepaid_price are separate strings. No method
     * derives one from another, so a caller showing a total must parse and combine them itself.
     */
    private String combo_price;
    private String driving_id;
    private String should_price;
    /**
     * The inviter and coupon usability flags are ints that default to 0 when absent. They sit
     * alongside inviter_text, coupon_text and the two *_notused_text fields, and the caller
     * decides which text to show for each flag value.
     */
    private int inviter_can_used;
    private int coupon_can_used;
    private String min_limit_price;
    private String driving_name;
    private String act_text;
    private String is_open_mount_btn;
    private String prepaid_price;
    /**
     * coupon_codes is a single string. Splitting it into several codes is left to the caller.
     */
    private String coupon_codes;
    private String insurance_text;
    private String inviter_code;
    private String insurance_id;
    /**
     * is_open_insurance and is_show_alert are ints that read 0 when unset. ins_combo_id is a
     * String, like InsuranceData.ins_combo_id, so matching it to an option means comparing
     * strings.
     */
    private int is_open_insurance;
    private String ins_combo_id;
    private int is_show_alert;
    private String alert_text;

    public int getInviter_can_used() {
        return inviter_can_used;
    }

    public void setInviter_can_used(int inviter_can_used) {
        this.inviter_can_used = inviter_can_used;
    }

    public int getCoupon_can_used() {
        return coupon_can_used;
    }

    public void setCoupon_can_used(int coupon_can_used) {
        this.coupon_can_used = coupon_can_used;
    }

    public String getCoupon_notused_text() {
        return coupon_notused_text;
    }

    public void setCoupon_notused_text(String coupon_notused_text) {
        this.coupon_notused_text = coupon_notused_text;
    }

    public String getInviter_notused_text() {
        return inviter_notused_text;
    }

    public void setInviter_notused_text(String inviter_notused_text) {
        this.inviter_notused_text = inviter_notused_text;
    }

    /**
     * Returns the stored list or null. Unlike getProtocol_info, it supplies no empty default, so
     * the result needs a null check before iterating.
     */
    public List<InsuranceData> getInsurance_list() {
        return insurance_list;
    }

    public void setInsurance_list(List<InsuranceData> insurance_list) {
        this.insurance_list = insurance_list;
    }

    private List<InsuranceData> insurance_list;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * When protocol_info is null, this returns a new empty list so callers can iterate without a
     * null check. That list is not stored: each call makes a new one, and adding to it leaves this
     * bean unchanged.
     */
    public ArrayList<ProtocolInfo> getProtocol_info() {
        return protocol_info == null ? new ArrayList<ProtocolInfo>() : protocol_info;
    }

    /**
     * Accepts null, in which case later calls to getProtocol_info return a new empty list.
     */
    public void setProtocol_info(ArrayList<ProtocolInfo> protocol_info) {
        this.protocol_info = protocol_info;
    }

    private ArrayList<ProtocolInfo> protocol_info;

    public String getAlert_text() {
        return alert_text;
    }

    public void setAlert_text(String alert_text) {
        this.alert_text = alert_text;
    }

    public int getIs_show_alert() {
        return is_show_alert;
    }

    public void setIs_show_alert(int is_show_alert) {
        this.is_show_alert = is_show_alert;
    }

    public String getIns_combo_id() {
        return ins_combo_id;
    }

    public void setIns_combo_id(String ins_combo_id) {
        this.ins_combo_id = ins_combo_id;
    }

    public int getIs_open_insurance() {
        return is_open_insurance;
    }

    public void setIs_open_insurance(int is_open_insurance) {
        this.is_open_insurance = is_open_insurance;
    }

    public String getInsurance_text() {
        return insurance_text;
    }

    public void setInsurance_text(String insurance_text) {
        this.insurance_text = insurance_text;
    }

    public String getInsurance_id() {
        return insurance_id;
    }

    public void setInsurance_id(String insurance_id) {
        this.insurance_id = insurance_id;
    }

    public String getInviter_code() {
        return inviter_code;
    }

    public void setInviter_code(String inviter_code) {
        this.inviter_code = inviter_code;
    }

    public String getCombo_id() {
        return combo_id;
    }

    public void setCombo_id(String combo_id) {
        this.combo_id = combo_id;
    }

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMin_limit_price() {
        return min_limit_price;
    }

    public void setMin_limit_price(String min_limit_price) {
        this.min_limit_price = min_limit_price;
    }

    public String getDriving_id() {
        return driving_id;
    }

    public void setDriving_id(String driving_id) {
        this.driving_id = driving_id;
    }

    public String getDriving_name() {
        return driving_name;
    }

    public void setDriving_name(String driving_name) {
        this.driving_name = driving_name;
    }

    public String getAct_text() {
        return act_text;
    }

    public void setAct_text(String act_text) {
        this.act_text = act_text;
    }

    public String getIs_open_mount_btn() {
        return is_open_mount_btn;
    }

    public void setIs_open_mount_btn(String is_open_mount_btn) {
        this.is_open_mount_btn = is_open_mount_btn;
    }

    public String getShould_price() {
        return should_price;
    }

    public void setShould_price(String should_price) {
        this.should_price = should_price;
    }

    public String getCoupon_text() {
        return coupon_text;
    }

    public void setCoupon_text(String coupon_text) {
        this.coupon_text = coupon_text;
    }

    public String getCoupon_codes() {
        return coupon_codes;
    }

    public void setCoupon_codes(String coupon_codes) {
        this.coupon_codes = coupon_codes;
    }

    public String getInviter_text() {
        return inviter_text;
    }

    public void setInviter_text(String inviter_text) {
        this.inviter_text = inviter_text;
    }

    public String getPrepaid_price() {
        return prepaid_price;
    }

    public void setPrepaid_price(String prepaid_price) {
        this.prepaid_price = prepaid_price;
    }

    /**
     * A name and link pair. Both fields are returned as stored, and the URL is not checked.
     */
    public static class ProtocolInfo implements Serializable {

        private String protocol_name;

        public String getProtocol_name() {
            return protocol_name;
        }

        public void setProtocol_name(String protocol_name) {
            this.protocol_name = protocol_name;
        }

        public String getProtocol_url() {
            return protocol_url;
        }

        public void setProtocol_url(String protocol_url) {
            this.protocol_url = protocol_url;
        }

        private String protocol_url;

    }

    /**
     * One insurance option. is_selected, is_open_details and is_can_cancle are ints that default
     * to 0. price is a String like the outer prices, and dont_cancle_note is text kept next to
     * is_can_cancle.
     */
    public static class InsuranceData implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOpen_url() {
            return open_url;
        }

        public void setOpen_url(String open_url) {
            this.open_url = open_url;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        /**
         * Selection state belongs to each entry. Nothing here limits insurance_list to one
         * selected entry or ties a selected entry to the outer ins_combo_id.
         */
        public int getIs_selected() {
            return is_selected;
        }

        public void setIs_selected(int is_selected) {
            this.is_selected = is_selected;
        }

        public int getIs_open_details() {
            return is_open_details;
        }

        public void setIs_open_details(int is_open_details) {
            this.is_open_details = is_open_details;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getIns_combo_id() {
            return ins_combo_id;
        }

        public void setIns_combo_id(String ins_combo_id) {
            this.ins_combo_id = ins_combo_id;
        }

        private String ins_combo_id;
        private String open_url;
        private String des;
        private int is_selected;
        private int is_open_details;
        private int is_can_cancle;

        public String getDont_cancle_note() {
            return dont_cancle_note;
        }

        public void setDont_cancle_note(String dont_cancle_note) {
            this.dont_cancle_note = dont_cancle_note;
        }

        private String dont_cancle_note;

        /**
         * Returns 0 when never set, because an int field defaults to 0.
         */
        public int getIs_can_cancle() {
            return is_can_cancle;
        }

        public void setIs_can_cancle(int is_can_cancle) {
            this.is_can_cancle = is_can_cancle;
        }

        private String price;
    }
}
