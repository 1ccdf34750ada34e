/*
 * A Serializable holder for one message entry: an id, a time, the content text and a link, each a
 * String with a plain getter and setter. Because every field is a String, Java serialization can
 * write an instance in one piece.
 */
package com.meldetec.app.bean;

import java.io.Serializable;

public class BeanMessageList implements Serializable {

    /**
     * 消息id
     */
    private String id;
    /**
     * 消息时间
     */
    private String notifi_time;
    /**
     * 消息内容
     */
    private String notifi_content;
    /**
     * 消息链接
     */
    private String notifi_scheme;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNotifi_time() {
        return notifi_time;
    }

    public void setNotifi_time(String notifi_time) {
        this.notifi_time = notifi_time;
    }

    public String getNotifi_content() {
        return notifi_content;
    }

    public void setNotifi_content(String notifi_content) {
        this.notifi_content = notifi_content;
    }

    /**
     * The link is returned as stored. Nothing here parses it or checks its form.
     */
    public String getNotifi_scheme() {
        return notifi_scheme;
    }

    public void setNotifi_scheme(String notifi_scheme) {
        this.notifi_scheme = notifi_scheme;
    }
}
