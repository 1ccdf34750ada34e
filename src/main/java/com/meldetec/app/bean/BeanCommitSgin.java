package com.meldetec.app.bean;

/**
 * Data of the commit-sign reply: the page to sign on.
 */
public class BeanCommitSgin {

    private String sign_url;

    public String getSign_url() {
        return sign_url;
    }

    public void setSign_url(String sign_url) {
        this.sign_url = sign_url;
    }
}
