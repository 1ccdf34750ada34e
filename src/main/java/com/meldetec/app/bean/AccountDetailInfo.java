/*
 * Plain holder for the parsed wallet-flow reply, with getters and setters only. Amounts, dates and
 * the entry type are kept as strings, as received.
 */
package com.meldetec.app.bean;

import java.util.List;

/**
 * Data of the account detail (wallet flow) reply: the balance and one page of entries.
 */
public class AccountDetailInfo {

    /**
     * Balance as a string; nothing here parses or formats it.
     */
    private String price;
    /**
     * Null if the reply has no entries list; the getter returns the list as it was set.
     */
    private List<DetailBean> detail;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }

    public static class DetailBean {

        private String desc;
        private String create_date;
        /** 1 is money going out, any other value money coming in. */
        private String type;
        /**
         * Entry amount as a string; its direction is read from type, not from this value.
         */
        private String price;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
