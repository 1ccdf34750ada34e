/*
 * Holds four text values that prefill the withdraw form: name, identity number, phone and account.
 * Each getter returns its field exactly as set, or null if it was never set; nothing is validated
 * or masked here.
 */
package com.meldetec.app.bean;

/**
 * Data of the profile reply used for the withdraw form.
 */
public class ProfileBean {

    private String name;
    private String identity;
    private String phone;
    private String account;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
