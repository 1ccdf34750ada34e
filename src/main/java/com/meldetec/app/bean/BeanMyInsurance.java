/*
 * A Serializable holder for an insurance listing: two link strings and three top-level flags, plus
 * a wkb_info list of WkbInfoBean entries that each describe one policy. The top-level has_claim
 * and each entry's has_claim are separate fields, and no code links them. Every value is a String
 * except the entry's is_newIns int. No getter converts or defaults anything, so an unset list or
 * field reaches callers as null. The nested entries implement Serializable so the outer object can
 * be serialized with them.
 */
package com.meldetec.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 我的保险实体类
 */
public class BeanMyInsurance implements Serializable {

    private String ordinance_url;
    private String old_ordinaace_url;
    /**
     * These flags are strings, so callers must compare their text. The codes they carry are not
     * defined here.
     */
    private String show_buy_ins;
    private String is_old_insurance;
    private String has_claim;
    /**
     * This is the list of per-policy entries. It is null when never set, because the getter
     * returns the field directly.
     */
    private List<WkbInfoBean> wkb_info;

    public String getOrdinance_url() {
        return ordinance_url;
    }

    public void setOrdinance_url(String ordinance_url) {
        this.ordinance_url = ordinance_url;
    }

    public String getOld_ordinaace_url() {
        return old_ordinaace_url;
    }

    public void setOld_ordinaace_url(String old_ordinaace_url) {
        this.old_ordinaace_url = old_ordinaace_url;
    }

    public String getShow_buy_ins() {
        return show_buy_ins;
    }

    public void setShow_buy_ins(String show_buy_ins) {
        this.show_buy_ins = show_buy_ins;
    }

    public String getIs_old_insurance() {
        return is_old_insurance;
    }

    public void setIs_old_insurance(String is_old_insurance) {
        this.is_old_insurance = is_old_insurance;
    }

    public String getHas_claim() {
        return has_claim;
    }

    public void setHas_claim(String has_claim) {
        this.has_claim = has_claim;
    }

    public List<WkbInfoBean> getWkb_info() {
        return wkb_info;
    }

    public void setWkb_info(List<WkbInfoBean> wkb_info) {
        this.wkb_info = wkb_info;
    }

    /**
     * One policy entry inside wkb_info. The status and claim fields are strings carrying the codes
     * documented on each field. can_claim and not_claim_reason form a pair: the reason text goes
     * with the case where can_claim marks the policy as not claimable.
     */
    public static class WkbInfoBean implements Serializable {
        /**
         * 保险类型 0：新保险  1：旧保险
         */
        private String ins_type;
        /**
         * 产品类型
         */
        private String ins_product_type;
        /**
         * 产品名称
         */
        private String ins_product_name;
        /**
         * 投保人
         */
        private String name;
        /**
         * 电话
         */
        private String phone;
        /**
         * 保额
         */
        private String sum_insured;
        /**
         * 开始时间
         */
        private String prolicy_begin_time;
        /**
         * 结束时间
         */
        private String prolicy_end_time;
        /**
         * 是否可以理赔：0不可以理赔 1可以理赔
         */
        private String can_claim;
        /**
         * 不可理赔原因
         */
        private String not_claim_reason;
        /**
         * 状态，只针对各个业务的下发字段
         * "status": 0 待约考/即将上课,
         * 1 学习中，可理赔,
         * 2 已领证,
         * 3 学车中断/未领证，不可理赔
         * status对应policy_status业务字段   0-11 都是学习中   12待约考即将上课   13已领证  14停练   15超期
         */
        private String policy_status;
        /**
         * 渠道方订单号
         */
        private String channel_order_no;
        /**
         * These three strings are stored and returned as given. is_old is a String while is_newIns
         * below is an int, so the two flags are read with different comparisons and have different
         * unset values (null versus 0).
         */
        private String has_claim;
        private String expect_ins_time;
        private String is_old;
        /**
         * 是否为新保险
         */
        private int is_newIns;
        /**
         * 保险介绍
         */
        private String introduce;


        /**
         * Returns null if the field was never set. A comparison such as "0".equals(getIns_type())
         * tolerates that null, while getIns_type().equals("0") would throw a NullPointerException.
         */
        public String getIns_type() {
            return ins_type;
        }

        public void setIns_type(String ins_type) {
            this.ins_type = ins_type;
        }

        /**
         * can_claim is text, so it is compared as a string against the codes documented on its
         * field.
         */
        public String getCan_claim() {
            return can_claim;
        }

        public void setCan_claim(String can_claim) {
            this.can_claim = can_claim;
        }

        public String getNot_claim_reason() {
            return not_claim_reason;
        }

        public void setNot_claim_reason(String not_claim_reason) {
            this.not_claim_reason = not_claim_reason;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getIns_product_type() {
            return ins_product_type;
        }

        public void setIns_product_type(String ins_product_type) {
            this.ins_product_type = ins_product_type;
        }

        public String getIns_product_name() {
            return ins_product_name;
        }

        public void setIns_product_name(String ins_product_name) {
            this.ins_product_name = ins_product_name;
        }

        public String getChannel_order_no() {
            return channel_order_no;
        }

        public void setChannel_order_no(String channel_order_no) {
            this.channel_order_no = channel_order_no;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSum_insured() {
            return sum_insured;
        }

        public void setSum_insured(String sum_insured) {
            this.sum_insured = sum_insured;
        }

        public String getProlicy_begin_time() {
            return prolicy_begin_time;
        }

        public void setProlicy_begin_time(String prolicy_begin_time) {
            this.prolicy_begin_time = prolicy_begin_time;
        }

        public String getProlicy_end_time() {
            return prolicy_end_time;
        }

        public void setProlicy_end_time(String prolicy_end_time) {
            this.prolicy_end_time = prolicy_end_time;
        }

        /**
         * Returns the raw status string. Mapping it to the statuses described on the field is left
         * to the caller.
         */
        public String getPolicy_status() {
            return policy_status;
        }

        public void setPolicy_status(String policy_status) {
            this.policy_status = policy_status;
        }

        public String getExpect_ins_time() {
            return expect_ins_time;
        }

        public void setExpect_ins_time(String expect_ins_time) {
            this.expect_ins_time = expect_ins_time;
        }

        public String getIs_old() {
            return is_old;
        }

        public void setIs_old(String is_old) {
            this.is_old = is_old;
        }

        public String getHas_claim() {
            return has_claim;
        }

        public void setHas_claim(String has_claim) {
            this.has_claim = has_claim;
        }

        /**
         * Returns 0 when never set, because an int field defaults to 0. The string flags in this
         * class default to null instead.
         */
        public int getIs_newIns() {
            return is_newIns;
        }

        public void setIs_newIns(int is_newIns) {
            this.is_newIns = is_newIns;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }
    }
}
