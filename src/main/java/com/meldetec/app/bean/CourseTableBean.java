package com.meldetec.app.bean;

import java.util.List;

/**
 * Data of the timetable reply used to pre-select free times: the coach and the days.
 */
public class CourseTableBean {

    private int is_choosecoach;
    private CoachCourseTableBean.CoachBean coach;
    /** Days with their free times. */
    private List<SelectCourseTimeSetBean> time_data;

    public int getIs_choosecoach() {
        return is_choosecoach;
    }

    public void setIs_choosecoach(int is_choosecoach) {
        this.is_choosecoach = is_choosecoach;
    }

    public CoachCourseTableBean.CoachBean getCoach() {
        return coach;
    }

    public void setCoach(CoachCourseTableBean.CoachBean coach) {
        this.coach = coach;
    }

    public List<SelectCourseTimeSetBean> getTime_data() {
        return time_data;
    }

    public void setTime_data(List<SelectCourseTimeSetBean> time_data) {
        this.time_data = time_data;
    }
}
