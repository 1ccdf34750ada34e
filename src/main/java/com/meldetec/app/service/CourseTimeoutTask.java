/*
 * Runnable that waits out a course's remaining time plus 30 seconds, then sets the record to state
 * 2 and notifies the CourseRecordManager listeners.
 */
package com.meldetec.app.service;

public class CourseTimeoutTask implements Runnable {

    private final CourseBeanRecord courseBeanRecord;
    private final long delaySeconds;
    private volatile boolean stopped = false;

    public CourseTimeoutTask(CourseBeanRecord courseBeanRecord) {
        this.courseBeanRecord = courseBeanRecord;
        // The remaining time is read only once, here, so CurriculumService must call setPatchTime
        // before it builds the task.
        this.delaySeconds = courseBeanRecord.getPatchTime();
    }

    @Override
    public void run() {
        while (!stopped) {
            try {
                // E.g. patchTime 120 sleeps (120 + 30) * 1000 = 150000 ms. Both paths set stopped,
                // so the body runs once; an interrupt, such as from shutdownNow in
                // CurriculumService.onDestroy, exits without notifying and restores the interrupt
                // flag.
                Thread.sleep((delaySeconds + 30) * 1000);
                //结束时间 比当前时间小 是超时时间
                courseBeanRecord.setState(2);
                CourseRecordManager.getInstance().notifyListeners(courseBeanRecord);
                stopped = true;
            } catch (InterruptedException ignored) {
                stopped = true;
                Thread.currentThread().interrupt();
            }
        }
    }
}
