/*
 * Holds one day of free lesson times: the day as text and a list of ListBean slots, each with an
 * id and a start time as text.
 */
package com.meldetec.app.bean;

import java.util.List;

/**
 * One day of the free lesson times.
 */
public class BeanCheckfree {

    private String date_time;
    /**
     * Null until set; getList returns the stored list itself, so callers check for null and share
     * any changes made to it.
     */
    private List<ListBean> list;

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String id;
        private String start_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }
    }
}
