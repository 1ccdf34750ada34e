/*
 * Holds the learner's study schedule: a tip line, a heading block naming the course type, training
 * place and progress, and an ordered list of schedule steps. Each step can carry a link with its
 * own title. All values are text and pass through the accessors unchanged.
 */
package com.meldetec.app.bean;

import java.util.List;

/**
 * Data of the learner's study schedule reply.
 */
public class ScheduleInfo {

    /**
     * tips is text on its own, separate from the steps and the heading, and is null until set.
     */
    private String tips;
    private TitleInfoBean title_info;
    /**
     * The steps keep the order they were set in. The list is returned by reference with no copy,
     * and it is null until set.
     */
    private List<ScheduleInfoBean> schedule_info;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public TitleInfoBean getTitle_info() {
        return title_info;
    }

    public void setTitle_info(TitleInfoBean title_info) {
        this.title_info = title_info;
    }

    public List<ScheduleInfoBean> getSchedule_info() {
        return schedule_info;
    }

    public void setSchedule_info(List<ScheduleInfoBean> schedule_info) {
        this.schedule_info = schedule_info;
    }

    /**
     * course_type, driving_place and course_schedule are display text only; none of them is
     * computed from schedule_info.
     */
    public static class TitleInfoBean {

        private String course_type;
        private String driving_place;
        private String course_schedule;

        public String getCourse_type() {
            return course_type;
        }

        public void setCourse_type(String course_type) {
            this.course_type = course_type;
        }

        public String getDriving_place() {
            return driving_place;
        }

        public void setDriving_place(String driving_place) {
            this.driving_place = driving_place;
        }

        public String getCourse_schedule() {
            return course_schedule;
        }

        public void setCourse_schedule(String course_schedule) {
            this.course_schedule = course_schedule;
        }
    }

    /**
     * This class shares status, title and describe with ReservationPathBean, but here type decides
     * whether url opens rather than whether the description shows. The two classes' values cannot
     * be swapped for one another.
     */
    public static class ScheduleInfoBean {

        /** "1" draws the step as reached. */
        private String status;
        /** "1" makes the step open url. */
        private String type;
        private String title;
        private String describe;
        /**
         * url and url_title are set apart from type, so either can be present on a step whose type
         * is not "1".
         */
        private String url;
        private String url_title;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl_title() {
            return url_title;
        }

        public void setUrl_title(String url_title) {
            this.url_title = url_title;
        }
    }
}
