/*
 * Holds a response's data object as plain getters and setters: ConfirmInfo wraps one DataBean,
 * which carries combo, price and driving fields as Strings plus one nested InviterBean. No class
 * here checks, parses or copies anything; each setter stores the value given and each getter
 * returns it. Any field left unset reads as null, or as 0.0 or false for the primitive fields in
 * InviterBean.
 */
package com.meldetec.app.bean;

import com.core.bean.BaseBean;

public class ConfirmInfo extends BaseBean {

    /**
     * Null until setData runs, so callers must check it before reading any nested field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created on its own with no outer ConfirmInfo instance; it
     * has only the implicit no-argument constructor.
     */
    public static class DataBean {

        private String combo_name;
        /**
         * Prices here are Strings stored exactly as given. Any arithmetic needs the caller to
         * parse them and to handle null or non-numeric text.
         */
        private String combo_price;
        private String activity_coupon_price;
        /**
         * A flag-like value held as a String; nothing here converts it to a boolean, so its
         * meaning rests on the text the caller compares against.
         */
        private String is_open_mount_btn;
        private String driving_id;
        private String driving_name;
        private String default_price;
        private String combo_id;
        /**
         * Null when no inviter was set. getInviter returns this same object, so changes made
         * through it show in this bean.
         */
        private InviterBean inviter;

        public String getActivity_coupon_price() {
            return activity_coupon_price;
        }

        public void setActivity_coupon_price(String activity_coupon_price) {
            this.activity_coupon_price = activity_coupon_price;
        }

        public String getIs_open_mount_btn() {
            return is_open_mount_btn;
        }

        public void setIs_open_mount_btn(String is_open_mount_btn) {
            this.is_open_mount_btn = is_open_mount_btn;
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

        public String getDefault_price() {
            return default_price;
        }

        public void setDefault_price(String default_price) {
            this.default_price = default_price;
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

        public InviterBean getInviter() {
            return inviter;
        }

        public void setInviter(InviterBean inviter) {
            this.inviter = inviter;
        }

        /**
         * Mixes types: invite_price and limitprice are doubles and is_phone_number is a boolean,
         * which read 0.0 and false when never set. The other amounts and the ids are Strings that
         * read null.
         */
        public static class InviterBean {

            private boolean is_phone_number;
            private String description;
            /**
             * Because this is a double, an unset value cannot be told apart from a real 0.0.
             */
            private double invite_price;
            private String leader_money;
            private String invite_code;
            private String limitused;
            private String proxy_id;
            private String invite_name;
            /**
             * The date is kept as an unparsed String, so comparing dates needs the caller to parse
             * it first.
             */
            private String end_date;
            private double limitprice;
            private String proxyer_money;
            private String percent_money;
            private String parent_id;

            public String getInvite_name() {
                return invite_name;
            }

            public void setInvite_name(String invite_name) {
                this.invite_name = invite_name;
            }

            public String getInvite_code() {
                return invite_code;
            }

            public void setInvite_code(String invite_code) {
                this.invite_code = invite_code;
            }

            public double getInvite_price() {
                return invite_price;
            }

            public void setInvite_price(double invite_price) {
                this.invite_price = invite_price;
            }

            public String getEnd_date() {
                return end_date;
            }

            public void setEnd_date(String end_date) {
                this.end_date = end_date;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            /**
             * For a boolean, the getter adds the is prefix before the field name, which gives
             * isIs_phone_number.
             */
            public boolean isIs_phone_number() {
                return is_phone_number;
            }

            public void setIs_phone_number(boolean is_phone_number) {
                this.is_phone_number = is_phone_number;
            }

            public String getProxy_id() {
                return proxy_id;
            }

            public void setProxy_id(String proxy_id) {
                this.proxy_id = proxy_id;
            }

            public String getPercent_money() {
                return percent_money;
            }

            public void setPercent_money(String percent_money) {
                this.percent_money = percent_money;
            }

            public String getProxyer_money() {
                return proxyer_money;
            }

            public void setProxyer_money(String proxyer_money) {
                this.proxyer_money = proxyer_money;
            }

            public String getLeader_money() {
                return leader_money;
            }

            public void setLeader_money(String leader_money) {
                this.leader_money = leader_money;
            }

            public double getLimitprice() {
                return limitprice;
            }

            public void setLimitprice(double limitprice) {
                this.limitprice = limitprice;
            }

            public String getLimitused() {
                return limitused;
            }

            public void setLimitused(String limitused) {
                this.limitused = limitused;
            }

            public String getParent_id() {
                return parent_id;
            }

            public void setParent_id(String parent_id) {
                this.parent_id = parent_id;
            }
        }
    }
}
