package com.meldetec.app.bean;

/**
 * Data of the coupon code check reply.
 */
public class CheckCoupon {

    private String subtract_amount;

    public String getSubtract_amount() {
        return subtract_amount;
    }
}
