/*
 * Holds a list of selectable course items together with a subject id, a population string and a
 * show_time string. Each SelectCourseItemBean carries a date-time string, a start time, a size and
 * a schedule id. All values are strings or lists stored as given; nothing is parsed, sorted or
 * checked here.
 */
package com.meldetec.app.bean;

import java.io.Serializable;
import java.util.List;

public class SelectCourseTimeSetBean implements Serializable {


    /**
     * course_list is null until set, and the getter returns the stored list itself, so edits by a
     * caller change the bean.
     */
    private List<SelectCourseItemBean> course_list;
    private String subject_id;
    private String population;
    private String show_time;

    public List<SelectCourseItemBean> getCourse_list() {
        return course_list;
    }

    public void setCourse_list(List<SelectCourseItemBean> course_list) {
        this.course_list = course_list;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getPopulation() {
        return population;
    }

    public void setPopulation(String population) {
        this.population = population;
    }

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }


    public static class SelectCourseItemBean implements Serializable {
        private String data_time;
        private String start_time;
        /**
         * size is a string, so numeric checks on it need parsing first, and parsing fails on blank
         * text.
         */
        private String size;
        /**
         * No equals or hashCode is defined, so two items with the same schedule_id are neither
         * merged nor detected as duplicates by this class.
         */
        private String schedule_id;

        public String getSchedule_id() {
            return schedule_id;
        }

        public void setSchedule_id(String schedule_id) {
            this.schedule_id = schedule_id;
        }

        public String getData_time() {
            return data_time;
        }

        public void setData_time(String data_time) {
            this.data_time = data_time;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

    }
}
