package com.meldetec.app.core;

/**
 * The RongCloud customer service the older sign-up tab opens. No file of the first commit names
 * its id, so it is empty until the app sets one.
 */
public class ServiceConfig {

    private static String customerServiceId = "";

    public static String getCustomerServiceId() {
        return customerServiceId;
    }
}
