/*
 * Carries order_code, real_price and create_data, all Strings that are stored and returned
 * unchanged.
 */
package com.meldetec.app.bean;

import java.io.Serializable;

public class CreateOrderInfo implements Serializable {

    private String order_code;
    /**
     * The price is text, so arithmetic needs a parse first; new BigDecimal("12.50") keeps both
     * decimals exactly, and a null value throws.
     */
    private String real_price;
    private String create_data;

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getReal_price() {
        return real_price;
    }

    public void setReal_price(String real_price) {
        this.real_price = real_price;
    }

    public String getCreate_data() {
        return create_data;
    }

    public void setCreate_data(String create_data) {
        this.create_data = create_data;
    }
}
