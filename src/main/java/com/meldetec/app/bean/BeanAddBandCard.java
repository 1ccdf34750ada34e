/*
 * Holds the add-bank-card reply: the card fields at the top level and, nested in UserInfoBean, the
 * holder's name, identity number and phone. Both classes implement Serializable, so the whole
 * object, holder included, can be written out with Java serialization; every field is a String or
 * the nested bean. Getters return the stored values themselves.
 */
package com.meldetec.app.bean;

import java.io.Serializable;

/**
 * Data of the add-bank-card reply: the card found for the number, and the holder the server knows.
 */
public class BeanAddBandCard implements Serializable {

    private String id;
    private String logo;
    private String card_number;
    private String bank_name;
    private String card_type;
    /**
     * Must stay a Serializable type: serializing this object with a non-null user_info of a type
     * that is not Serializable would throw NotSerializableException.
     */
    private UserInfoBean user_info;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    /**
     * Static, so it can be built and serialized without an outer BeanAddBandCard instance.
     */
    public static class UserInfoBean implements Serializable {

        private String card_name;
        private String card_identity;
        private String card_phone;

        public String getCard_name() {
            return card_name;
        }

        public void setCard_name(String card_name) {
            this.card_name = card_name;
        }

        public String getCard_identity() {
            return card_identity;
        }

        public void setCard_identity(String card_identity) {
            this.card_identity = card_identity;
        }

        public String getCard_phone() {
            return card_phone;
        }

        public void setCard_phone(String card_phone) {
            this.card_phone = card_phone;
        }
    }
}
