package com.meldetec.app.bean;

/**
 * Data of the splash advert reply.
 */
public class BeanSplash {

    private String img_url;
    /** Where a tap on the advert leads. */
    private String schema;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }
}
