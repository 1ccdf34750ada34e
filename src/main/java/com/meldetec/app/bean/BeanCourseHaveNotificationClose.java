package com.meldetec.app.bean;

/**
 * Data of the reply to closing the lesson notification.
 */
public class BeanCourseHaveNotificationClose {

    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
