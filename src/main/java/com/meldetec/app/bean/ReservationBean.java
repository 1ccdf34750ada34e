/*
 * Holds a reservation view's data: a subject title, a plan title, a notification flag and a list
 * of plan time slots. Each PlanTimesBean pairs an exam plan id, date and time with a selection
 * state and its own notification flag. Only select and the slot's isHasNotifi carry defaults;
 * every other field is null until set.
 */
package com.meldetec.app.bean;

import java.io.Serializable;
import java.util.List;

public class ReservationBean implements Serializable {


    /**
     * The outer isHasNotifi starts as null, while the same-named field in each PlanTimesBean
     * starts as "0". They are stored separately, and setting one does not change the other.
     */
    private String isHasNotifi;
    private String plan_title_info;
    private List<PlanTimesBean> plan_times;
    private String subject_title;

    public String getSubject_title() {
        return subject_title;
    }

    public void setSubject_title(String subject_title) {
        this.subject_title = subject_title;
    }

    public String getPlan_title_info() {
        return plan_title_info;
    }

    public void setPlan_title_info(String plan_title_info) {
        this.plan_title_info = plan_title_info;
    }

    public String getIsHasNotifi() {
        return isHasNotifi;
    }

    public void setIsHasNotifi(String isHasNotifi) {
        this.isHasNotifi = isHasNotifi;
    }

    public List<PlanTimesBean> getPlan_times() {
        return plan_times;
    }

    public void setPlan_times(List<PlanTimesBean> plan_times) {
        this.plan_times = plan_times;
    }

    /**
     * Like the outer class, this type is Serializable, so a ReservationBean whose plan_times
     * holds items can be serialized.
     */
    public static class PlanTimesBean implements Serializable {
        private String exam_plan_id;
        /**
         * Starts false and changes through setSelect; its getter is named isSelect, the bean
         * convention for a boolean. No other field depends on it.
         */
        private boolean select = false;
        private String exam_date;
        private String exam_time;
        /**
         * Defaults to "0", so a slot whose flag is never set still returns a non-null string from
         * getIsHasNotifi; passing null to the setter removes that guarantee.
         */
        private String isHasNotifi = "0";

        public String getExam_plan_id() {
            return exam_plan_id;
        }

        public void setExam_plan_id(String exam_plan_id) {
            this.exam_plan_id = exam_plan_id;
        }

        public String getExam_date() {
            return exam_date;
        }

        public void setExam_date(String exam_date) {
            this.exam_date = exam_date;
        }

        public String getExam_time() {
            return exam_time;
        }

        public void setExam_time(String exam_time) {
            this.exam_time = exam_time;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public boolean isSelect() {
            return select;
        }

        public void setIsHasNotifi(String isHasNotifi) {
            this.isHasNotifi = isHasNotifi;
        }

        public String getIsHasNotifi() {
            return isHasNotifi;
        }
    }
}
