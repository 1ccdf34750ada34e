/*
 * Holds one order's combo details (name, price, logo, short description), an activity coupon price
 * and limit, group status and remaining count, a message block, start and end times, the joined
 * entries and a list of label strings. JoinDataBean describes one joined entry and GroupMsgBean
 * pairs a message with a success string. Values are stored exactly as given, and no field is
 * computed from another. Lists and nested objects start as null and are returned without copying.
 */
package com.meldetec.app.bean;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {

    private String act_order_id;
    private String order_code;
    private String combo_name;
    private String combo_price;
    private String combo_logo;
    private String combo_short_depict;
    /**
     * Prices and counts such as activity_max_number and group_surplus_number are strings, so
     * comparing them as text misorders numbers, e.g. "10" sorts before "9"; convert them to
     * numbers before numeric comparison.
     */
    private String activity_coupon_price;
    private String activity_max_number;
    private String group_status;
    private String group_surplus_number;
    private GroupMsgBean group_msg;
    /**
     * Unlike the string fields, the two group times are primitive longs, so an unset time reads as
     * 0 rather than null and a null test cannot detect it.
     */
    private long group_start_time;
    private long group_end_time;
    private List<JoinDataBean> join_data;
    /**
     * A list of plain strings. It is null until set, and the getter returns the stored list
     * itself.
     */
    private List<String> label_depict;

    public List<String> getLabel_depict() {
        return label_depict;
    }

    public void setLabel_depict(List<String> label_depict) {
        this.label_depict = label_depict;
    }

    public String getAct_order_id() {
        return act_order_id;
    }

    public void setAct_order_id(String act_order_id) {
        this.act_order_id = act_order_id;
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

    public String getCombo_short_depict() {
        return combo_short_depict;
    }

    public void setCombo_short_depict(String combo_short_depict) {
        this.combo_short_depict = combo_short_depict;
    }

    public String getActivity_coupon_price() {
        return activity_coupon_price;
    }

    public void setActivity_coupon_price(String activity_coupon_price) {
        this.activity_coupon_price = activity_coupon_price;
    }

    public String getActivity_max_number() {
        return activity_max_number;
    }

    public void setActivity_max_number(String activity_max_number) {
        this.activity_max_number = activity_max_number;
    }

    public String getGroup_status() {
        return group_status;
    }

    public void setGroup_status(String group_status) {
        this.group_status = group_status;
    }

    /**
     * The return type is written out as OrderBean.GroupMsgBean. It is the same nested class the
     * setter takes.
     */
    public OrderBean.GroupMsgBean getGroup_msg() {
        return group_msg;
    }

    public void setGroup_msg(GroupMsgBean group_msg) {
        this.group_msg = group_msg;
    }

    public long getGroup_start_time() {
        return group_start_time;
    }

    public void setGroup_start_time(long group_start_time) {
        this.group_start_time = group_start_time;
    }

    public long getGroup_end_time() {
        return group_end_time;
    }

    public void setGroup_end_time(long group_end_time) {
        this.group_end_time = group_end_time;
    }

    public String getGroup_surplus_number() {
        return group_surplus_number;
    }

    public void setGroup_surplus_number(String group_surplus_number) {
        this.group_surplus_number = group_surplus_number;
    }

    public List<JoinDataBean> getJoin_data() {
        return join_data;
    }

    public void setJoin_data(List<JoinDataBean> join_data) {
        this.join_data = join_data;
    }

    /**
     * Every field is a String, including the flags is_can_kick and is_open_group, so tests on them
     * compare text with equals rather than numbers or booleans.
     */
    public static class JoinDataBean implements Serializable {
        private String info;
        private String is_can_kick;
        private String phone;
        private String is_open_group;
        private String join_id;

        public String getJoin_id() {
            return join_id;
        }

        public void setJoin_id(String join_id) {
            this.join_id = join_id;
        }

        public String getIs_open_group() {
            return is_open_group;
        }

        public void setIs_open_group(String is_open_group) {
            this.is_open_group = is_open_group;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getIs_can_kick() {
            return is_can_kick;
        }

        public void setIs_can_kick(String is_can_kick) {
            this.is_can_kick = is_can_kick;
        }
    }


    /**
     * success is a String, not a boolean, so a check on it compares text; msg and success are set
     * independently and can disagree.
     */
    public static class GroupMsgBean implements Serializable {
        private String msg;
        private String success;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getSuccess() {
            return success;
        }

        public void setSuccess(String success) {
            this.success = success;
        }
    }
}
