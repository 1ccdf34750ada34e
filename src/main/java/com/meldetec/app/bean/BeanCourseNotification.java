package com.meldetec.app.bean;

/**
 * One option of the lesson notification settings.
 */
public class BeanCourseNotification {

    private String key;
    private String value;
    /** "1" when the option is on. */
    private String is_open;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }
}
