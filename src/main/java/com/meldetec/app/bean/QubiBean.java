package com.meldetec.app.bean;

/**
 * Data of the red packet reward reply: the reward text.
 */
public class QubiBean {

    private String amount;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
