package com.meldetec.app.bean;

import com.core.bean.BaseBean;

/**
 * Reply of preorder/timetable on the older choose-time page: only success is read.
 */
public class CourseSheetInfo extends BaseBean {
}
