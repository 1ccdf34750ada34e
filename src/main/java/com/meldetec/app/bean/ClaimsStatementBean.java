/*
 * Holds the claim text and a customer phone as two plain strings with a getter and setter each;
 * both stay null until set, and nothing here checks or formats them.
 */
package com.meldetec.app.bean;

/**
 * Data of the claim statement reply.
 */
public class ClaimsStatementBean {

    private String apply_claim_des;
    private String customer_phone;

    public String getApply_claim_des() {
        return apply_claim_des;
    }

    public void setApply_claim_des(String apply_claim_des) {
        this.apply_claim_des = apply_claim_des;
    }

    public String getCustomer_phone() {
        return customer_phone;
    }

    public void setCustomer_phone(String customer_phone) {
        this.customer_phone = customer_phone;
    }
}
