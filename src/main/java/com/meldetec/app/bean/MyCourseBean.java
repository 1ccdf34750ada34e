/*
 * Holds four lists of course records, each item a CourseDataBean with coach, subject, date and
 * order fields plus a list of VipHomePageBean.BtmbtnBean. The outer object only stores and returns
 * these lists. Nothing here fills, sorts or filters them, so the code that sets the lists decides
 * which record goes into which one. Getters hand back the stored list itself, so changes a caller
 * makes to it show up in the bean.
 */
package com.meldetec.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM derives one from the
 * class's shape; adding, removing or retyping a field makes copies serialized before the change
 * unreadable.
 */
public class MyCourseBean implements Serializable {


    /**
     * The four lists start as null, not empty, until their setters run, so iterating one that was
     * never set without a null check throws.
     */
    private List<CourseDataBean> waitcourse;
    private List<CourseDataBean> nocodescan;
    private List<CourseDataBean> waitevaluation;
    private List<CourseDataBean> finishcourse;

    public List<CourseDataBean> getWaitcourse() {
        return waitcourse;
    }

    public void setWaitcourse(List<CourseDataBean> waitcourse) {
        this.waitcourse = waitcourse;
    }

    public List<CourseDataBean> getNocodescan() {
        return nocodescan;
    }

    public void setNocodescan(List<CourseDataBean> nocodescan) {
        this.nocodescan = nocodescan;
    }

    public List<CourseDataBean> getWaitevaluation() {
        return waitevaluation;
    }

    public void setWaitevaluation(List<CourseDataBean> waitevaluation) {
        this.waitevaluation = waitevaluation;
    }

    public List<CourseDataBean> getFinishcourse() {
        return finishcourse;
    }

    public void setFinishcourse(List<CourseDataBean> finishcourse) {
        this.finishcourse = finishcourse;
    }

    /**
     * Static, so it can be created without an outer MyCourseBean, and Serializable, so a
     * MyCourseBean whose lists hold items can be serialized with them.
     */
    public static class CourseDataBean implements Serializable{
        private String id;
        private String coach_id;
        private String coach_name;
        private String coach_headimg;
        private String coach_phone;
        private String subject_id;
        private String subject_des;
        /**
         * course_date is plain text; nothing here parses or checks its format, so any string set
         * is returned as is.
         */
        private String course_date;
        private String order_code;
        /**
         * Items are of a class nested in VipHomePageBean, so a change to that nested class also
         * changes what this field carries.
         */
        private List<VipHomePageBean.BtmbtnBean> btmbtn;

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCoach_id() {
            return coach_id;
        }

        public void setCoach_id(String coach_id) {
            this.coach_id = coach_id;
        }

        public String getCoach_name() {
            return coach_name;
        }

        public void setCoach_name(String coach_name) {
            this.coach_name = coach_name;
        }

        public String getCoach_headimg() {
            return coach_headimg;
        }

        public void setCoach_headimg(String coach_headimg) {
            this.coach_headimg = coach_headimg;
        }

        public String getCoach_phone() {
            return coach_phone;
        }

        public void setCoach_phone(String coach_phone) {
            this.coach_phone = coach_phone;
        }

        public String getSubject_id() {
            return subject_id;
        }

        public void setSubject_id(String subject_id) {
            this.subject_id = subject_id;
        }

        public String getSubject_des() {
            return subject_des;
        }

        public void setSubject_des(String subject_des) {
            this.subject_des = subject_des;
        }

        public String getCourse_date() {
            return course_date;
        }

        public void setCourse_date(String course_date) {
            this.course_date = course_date;
        }

        public List<VipHomePageBean.BtmbtnBean> getBtmbtn() {
            return btmbtn;
        }

        public void setBtmbtn(List<VipHomePageBean.BtmbtnBean> btmbtn) {
            this.btmbtn = btmbtn;
        }
    }
}
