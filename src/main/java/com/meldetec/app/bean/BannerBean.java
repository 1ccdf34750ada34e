/*
 * Holds one banner of the home page slider as five text fields, each with a plain getter and
 * setter; every field stays null until set.
 */
package com.meldetec.app.bean;

/**
 * One banner of the home page slider.
 */
public class BannerBean {

    private String src;
    private String title;
    private String href;
    private String jump;
    /**
     * Kept as text like the other fields; no check is made that it holds a number.
     */
    private String taskid;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }
}
