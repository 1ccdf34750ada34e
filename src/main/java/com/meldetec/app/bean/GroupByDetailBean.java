/*
 * Holds one detail payload as a Serializable tree: scalar status and text fields, one
 * ComboInfoBean and a list of UserDataBean entries. Both nested types are Serializable too, so the
 * whole object can be written at once as long as the lists are serializable. Numeric-looking
 * values are split between primitives (is_free_join, group_status, group_end_time) and Strings
 * (activity_max_number, group_surplus_number and the prices). Only the primitives can be used in
 * arithmetic without parsing, and the accessors only store and return, with no checks or
 * conversion.
 */
package com.meldetec.app.bean;

import java.io.Serializable;
import java.util.List;

public class GroupByDetailBean implements Serializable {

    /**
     * An int kept beside no_free_text and yes_free_text, but this class does not pick between the
     * two texts based on its value.
     */
    private int is_free_join;

    private String act_id;

    private String status_text;
    private int group_status;
    private String join_group_time;
    private String no_free_text;
    private String yes_free_text;
    /**
     * Both counts are Strings, so comparing them needs parsing first. For example,
     * Integer.parseInt("10") - Integer.parseInt("3") gives 7, and parseInt throws
     * NumberFormatException on null or non-digit text.
     */
    private String activity_max_number;
    private String group_surplus_number;
    /**
     * A long, while join_group_time above is a String, so the two time values need different
     * handling before they can be compared.
     */
    private long group_end_time;
    private ComboInfoBean combo_info;
    /**
     * Returned by reference from getUser_data and null when never set.
     */
    private List<UserDataBean> user_data;

    public String getAct_id() {
        return act_id;
    }

    public void setAct_id(String act_id) {
        this.act_id = act_id;
    }

    public int getIs_free_join() {
        return is_free_join;
    }

    public void setIs_free_join(int is_free_join) {
        this.is_free_join = is_free_join;
    }

    public String getNo_free_text() {
        return no_free_text;
    }

    public void setNo_free_text(String no_free_text) {
        this.no_free_text = no_free_text;
    }

    public String getYes_free_text() {
        return yes_free_text;
    }

    public void setYes_free_text(String yes_free_text) {
        this.yes_free_text = yes_free_text;
    }

    public String getJoin_group_time() {
        return join_group_time;
    }

    public void setJoin_group_time(String join_group_time) {
        this.join_group_time = join_group_time;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public int getGroup_status() {
        return group_status;
    }

    public void setGroup_status(int group_status) {
        this.group_status = group_status;
    }

    public ComboInfoBean getCombo_info() {
        return combo_info;
    }

    public void setCombo_info(ComboInfoBean combo_info) {
        this.combo_info = combo_info;
    }

    public String getActivity_max_number() {
        return activity_max_number;
    }

    public void setActivity_max_number(String activity_max_number) {
        this.activity_max_number = activity_max_number;
    }

    public String getGroup_surplus_number() {
        return group_surplus_number;
    }

    public void setGroup_surplus_number(String group_surplus_number) {
        this.group_surplus_number = group_surplus_number;
    }

    public long getGroup_end_time() {
        return group_end_time;
    }

    public void setGroup_end_time(long group_end_time) {
        this.group_end_time = group_end_time;
    }

    public List<UserDataBean> getUser_data() {
        return user_data;
    }

    public void setUser_data(List<UserDataBean> user_data) {
        this.user_data = user_data;
    }

    public static class ComboInfoBean implements Serializable{

        private String combo_logo;
        /**
         * combo_price and activity_coupon_price are both Strings, so any difference between them
         * needs both parsed first.
         */
        private String combo_price;
        private String combo_name;
        private String activity_coupon_price;
        /**
         * A list of Strings, returned as the same list that was set.
         */
        private List<String> label_depict;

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

        public String getCombo_logo() {
            return combo_logo;
        }

        public void setCombo_logo(String combo_logo) {
            this.combo_logo = combo_logo;
        }

        public List<String> getLabel_depict() {
            return label_depict;
        }

        public void setLabel_depict(List<String> label_depict) {
            this.label_depict = label_depict;
        }

        public String getActivity_coupon_price() {
            return activity_coupon_price;
        }

        public void setActivity_coupon_price(String activity_coupon_price) {
            this.activity_coupon_price = activity_coupon_price;
        }
    }

    /**
     * Holds three fields per entry. user_status is an int and reads 0 when absent.
     */
    public static class UserDataBean implements Serializable{

        private String join_id;
        private int user_status;
        private String name;

        public String getJoin_id() {
            return join_id;
        }

        public void setJoin_id(String join_id) {
            this.join_id = join_id;
        }

        public int getUser_status() {
            return user_status;
        }

        public void setUser_status(int user_status) {
            this.user_status = user_status;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
