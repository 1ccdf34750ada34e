package com.meldetec.app.bean;

import com.core.bean.BaseBean;

/**
 * Reply of starting or ending a lesson: a message and, now and then, a red packet to share. The
 * home screens parse the reply's data into this class; the course list parses the whole reply, and
 * then data holds the same fields (msg is the common one of BaseBean).
 */
public class StartEndLessonBean extends BaseBean {

    private StartEndLessonBean data;
    private String red_money;
    private String share_title;
    private String share_desc;
    private String share_url;
    private String share_image;

    public StartEndLessonBean getData() {
        return data;
    }

    public void setData(StartEndLessonBean data) {
        this.data = data;
    }

    public String getRed_money() {
        return red_money;
    }

    public void setRed_money(String red_money) {
        this.red_money = red_money;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_image() {
        return share_image;
    }

    public void setShare_image(String share_image) {
        this.share_image = share_image;
    }
}
