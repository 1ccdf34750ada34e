/*
 * Holds the claim type list reply: BaseBean is extended and a list of DataBean entries is added as
 * data. Each DataBean keeps the type, name, whether it can be claimed, a reason when not, and a
 * phone number, all as text.
 */
package com.meldetec.app.bean;

import com.core.bean.BaseBean;

import java.util.List;

/**
 * Reply of the claim type list.
 */
public class BeanChooseClaim extends BaseBean {

    /**
     * Null until set; getData returns the stored list itself.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /** 1 claim, 2 claim again, others call the phone. */
        private String type;
        private String name;
        /**
         * Text rather than boolean, so its values are compared as strings.
         */
        private String can_claim;
        private String not_claim_reason;
        /**
         * Pairs with type: per its comment, any type other than 1 or 2 leads to calling this
         * number.
         */
        private String phone;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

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
    }
}
