/*
 * Base listener: dispatchRecord drops null records and forwards all others to the subclass's
 * onRecordChanged.
 */
package com.meldetec.app.service;

public abstract class CourseRecordListener {

    public void dispatchRecord(CourseBeanRecord beanRecord) {
        if (beanRecord != null) {
            onRecordChanged(beanRecord);
        }
    }

    public abstract void onRecordChanged(CourseBeanRecord beanRecord);
}
