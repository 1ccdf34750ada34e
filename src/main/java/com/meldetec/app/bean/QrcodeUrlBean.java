package com.meldetec.app.bean;

/**
 * Data of the getQrCode reply: the address of the QR code image put on the shared result picture.
 */
public class QrcodeUrlBean {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
