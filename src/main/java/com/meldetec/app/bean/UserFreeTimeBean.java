/*
 * Holds one subject's free time slots for a user: the subject id and a list of course-time item
 * beans. Both are read and written only through the plain getters and setters.
 */
package com.meldetec.app.bean;

import java.util.List;

public class UserFreeTimeBean {
    private List<SelectCourseTimeSetBean.SelectCourseItemBean> freetime_list;
    private String subject_id;

    public List<SelectCourseTimeSetBean.SelectCourseItemBean> getFreetime_list() {
        return freetime_list;
    }

    public void setFreetime_list(List<SelectCourseTimeSetBean.SelectCourseItemBean> freetime_list) {
        this.freetime_list = freetime_list;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }
}
