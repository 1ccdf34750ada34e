package com.meldetec.app.bean;

/**
 * Data of the coupon code check reply.
 */
public class CheckCoupon {
}
