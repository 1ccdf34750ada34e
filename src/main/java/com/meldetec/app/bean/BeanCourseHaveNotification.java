package com.meldetec.app.bean;

/**
 * Data of the lesson notification reply: the text of the notice.
 */
public class BeanCourseHaveNotification {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
