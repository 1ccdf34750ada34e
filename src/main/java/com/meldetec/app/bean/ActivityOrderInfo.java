/*
 * Holds the response for a group-buy order: a BaseBean wrapper whose data field carries one
 * DataBean. DataBean describes the order and its package: price, logo, short description and
 * labels. It also holds the group state (status, message, start and end times, remaining count,
 * maximum size) and the list of members who joined. GroupMsgBean and JoinDataBean are nested value
 * holders reached only through DataBean's getters. Every class here is plain private fields with
 * matching getter and setter pairs and no logic. Renaming a field or accessor therefore changes
 * the name under which anything that maps by name reads or writes it.
 */
package com.meldetec.app.bean;

import com.core.bean.BaseBean;

import java.util.List;

/**
 * 活动拼团接口
 */

public class ActivityOrderInfo extends BaseBean {

    /**
     * Null until setData is called or filled in, so callers must check it before reading any
     * DataBean field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Ids, prices and counts here are Strings, so numeric use needs parsing. For example, a
         * combo_price of "199.00" must pass through Double.parseDouble or BigDecimal before
         * arithmetic, and a null or empty value makes that parse throw.
         */
        private String act_order_id;
        private String order_code;
        private String combo_name;
        private String combo_price;
        private String combo_logo;
        private String combo_short_depict;
        private String activity_coupon_price;
        private String activity_max_number;
        private String group_status;
        private GroupMsgBean group_msg;
        /**
         * Primitive longs, so when never set they read as 0 rather than null. Their unit is not
         * fixed by this class.
         */
        private long group_start_time;
        private long group_end_time;
        /**
         * Remaining places kept as text, like activity_max_number. Comparing the two requires
         * parsing both first.
         */
        private String group_surplus_number;
        /**
         * The setters store the caller's list reference itself, so later changes to that list show
         * through the getters. Unset lists are null, not empty.
         */
        private List<JoinDataBean> join_data;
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

        public GroupMsgBean getGroup_msg() {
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
         * The group outcome message. success is a String rather than a boolean, so callers decide
         * by comparing text, and msg carries the accompanying wording.
         */
        public static class GroupMsgBean {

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

        /**
         * One participant in the group. is_open_group and is_can_kick are flags stored as text,
         * and phone and info are plain Strings with no format check here.
         */
        public static class JoinDataBean {

            private String join_id;
            private String is_open_group;
            private String phone;
            private String info;
            private String is_can_kick;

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
    }
}
