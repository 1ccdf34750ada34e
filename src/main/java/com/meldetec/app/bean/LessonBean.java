/*
 * Carries a list of LessonItemBean as data; getData returns the stored list itself, or null before
 * setData.
 */
package com.meldetec.app.bean;

import com.core.bean.BaseBean;

import java.util.List;

public class LessonBean extends BaseBean {
    private List<LessonItemBean> data;

    public List<LessonItemBean> getData() {
        return data;
    }

    public void setData(List<LessonItemBean> data) {
        this.data = data;
    }
}
