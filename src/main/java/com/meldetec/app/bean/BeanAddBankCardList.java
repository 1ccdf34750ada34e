/*
 * Holds one entry of the learner's bank card list as plain text fields with a getter and setter
 * each, including the holder's name, identity number, phone and card expiry. Unlike
 * BeanAddBandCard it is not Serializable and keeps the holder fields flat rather than in a nested
 * object.
 */
package com.meldetec.app.bean;

/**
 * One bank card of the learner's card list.
 */
public class BeanAddBankCardList {

    private String id;
    private String logo;
    private String bank_name;
    private String card_number;
    private String card_name;
    private String card_identity;
    private String card_phone;
    /**
     * Kept as text; no date format is checked here.
     */
    private String card_exp;
    /** 1 for the default card. */
    private String is_default;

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

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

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

    public String getCard_exp() {
        return card_exp;
    }

    public void setCard_exp(String card_exp) {
        this.card_exp = card_exp;
    }

    /**
     * Returns text, so compare with "1".equals(getIs_default()); a field that was never set is
     * null and then counts as not the default card.
     */
    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
