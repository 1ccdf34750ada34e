/*
 * A Serializable holder for a single own_bank string, read and written through one getter and one
 * setter.
 */
package com.meldetec.app.bean;

import java.io.Serializable;

public class BankInfoBean implements Serializable {
    private String own_bank;

    public String getOwn_bank() {
        return own_bank;
    }

    public void setOwn_bank(String own_bank) {
        this.own_bank = own_bank;
    }
}
