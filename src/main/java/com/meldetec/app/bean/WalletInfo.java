package com.meldetec.app.bean;

/**
 * Data of the wallet reply.
 */
public class WalletInfo {

    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
