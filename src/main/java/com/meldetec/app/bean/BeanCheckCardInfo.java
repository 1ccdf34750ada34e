package com.meldetec.app.bean;

/**
 * Data of the card check reply: the signing id for the pay confirmation.
 */
public class BeanCheckCardInfo {

    private String sign_id;

    public String getSign_id() {
        return sign_id;
    }

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }
}
