/*
 * Process-wide singleton that fans a changed CourseBeanRecord out to every registered
 * CourseRecordListener; CourseTimeoutTask and CurriculumService call notifyListeners after setting
 * a record to state 2.
 */
package com.meldetec.app.service;

import java.util.Vector;

public class CourseRecordManager {
    /**
     * Declared volatile so the double-checked creation in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile CourseRecordManager observer;
    private Vector<CourseRecordListener> recordListeners = new Vector<>();

    private CourseRecordManager() {
    }

    public static CourseRecordManager getInstance() {
        if (observer == null) {
            synchronized (CourseRecordManager.class) {
                if (observer == null) {
                    observer = new CourseRecordManager();
                }
            }
        }
        return observer;
    }

    public void addListener(CourseRecordListener recordListener) {
        // Null and already registered listeners are ignored, so each listener is held at most
        // once.
        if (!recordListeners.contains(recordListener) && recordListener != null) {
            recordListeners.add(recordListener);
        }
    }

    public void removeListener(CourseRecordListener recordListener) {
        if (recordListeners.contains(recordListener) && recordListener != null) {
            recordListeners.remove(recordListener);
        }
    }

    /**
     * 线程安全 通知状态改变
     */
    public synchronized void notifyListeners(CourseBeanRecord beanRecord) {
        if (beanRecord != null) {
            // The loop runs over a snapshot array, so a listener may add or remove listeners
            // during dispatch without disturbing this pass.
            for (CourseRecordListener listener : recordListeners.toArray(new CourseRecordListener[0])) {
                listener.dispatchRecord(beanRecord);
            }
        }
    }
}
