/*
 * One step of the exam booking path, made of five text fields. It can be built empty and filled
 * with setters, or built in one call through the full constructor. Values are stored as given and
 * are never checked.
 */
package com.meldetec.app.bean;

/**
 * One step of the exam booking path shown to members.
 */
public class ReservationPathBean {

    /** "1" draws the step as reached. */
    private String status;
    private String title;
    private String describe;
    /** "1" shows the description. */
    private String type;
    /** Step number drawn in the circle. */
    private String level;

    /**
     * Leaves all five fields null, so the object is only usable once the setters have filled it.
     */
    public ReservationPathBean() {
    }

    /**
     * All five parameters are Strings, so passing them in the wrong order still compiles. For
     * example, new ReservationPathBean("1", "Book exam", "Pick a date", "1", "2") gives a step
     * drawn as reached, with its description shown and 2 in the circle.
     */
    public ReservationPathBean(String status, String title, String describe, String type, String level) {
        this.status = status;
        this.title = title;
        this.describe = describe;
        this.type = type;
        this.level = level;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
