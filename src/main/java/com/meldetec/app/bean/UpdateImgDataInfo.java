package com.meldetec.app.bean;

/**
 * Data of the avatar upload reply.
 */
public class UpdateImgDataInfo {

    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
