/*
 * Holds one claim of the claim progress list as six text fields with a getter and setter each;
 * nothing is parsed or checked.
 */
package com.meldetec.app.bean;

/**
 * One claim of the claim progress list.
 */
public class BeanCheckSchedule {

    private String id;
    private String name;
    private String status_desc;
    /**
     * Text as given; no date parsing is done here.
     */
    private String fail_time;
    private String fail_name;
    /** 1 when the claim has a detail page. */
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public String getFail_time() {
        return fail_time;
    }

    public void setFail_time(String fail_time) {
        this.fail_time = fail_time;
    }

    public String getFail_name() {
        return fail_name;
    }

    public void setFail_name(String fail_name) {
        this.fail_name = fail_name;
    }

    /**
     * Returns text, so "1".equals(getType()) tells whether a detail page exists, and it is false
     * when the field is null.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
