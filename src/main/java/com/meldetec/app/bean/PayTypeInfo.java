/*
 * Carries the payment choices for an order as a list of text-only entries, each pairing an id and
 * a code with the name shown to the user. Nothing is checked or defaulted, so data stays null
 * until it is set.
 */
package com.meldetec.app.bean;

import com.core.bean.BaseBean;

import java.util.List;

/**
 * Reply listing the ways to pay an order.
 */
public class PayTypeInfo extends BaseBean {

    /**
     * The list is stored and returned by reference with no copy, so a change made to what getData
     * returns changes this reply as well.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One pay choice. Every field is a String, so an id comes back as "1", not the number 1, and
     * is null if never set.
     */
    public static class DataBean {

        /** 1 WeChat, 2 Alipay. */
        private String id;
        private String pay_code;
        /** Name shown in the pay-type list. */
        private String pay_name;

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
    }
}
